/*
 * Starts one stub server for the whole test run on first use, and lets browsing tests wait for
 * asynchronous results by pumping the Robolectric main looper.
 */
package com.braletor.vakie.browse

import android.os.Looper
import com.dordeno.mobile.platform.httpcore.BackendOverride
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File

/** The back-end stand-in on a free loopback port, shared by the browsing tests. */
object Backend {
    private val started: StubServer by lazy { StubServer(File("stubs/server/data"), 0).start() }

    /** The running server; the setting is made again on each use, as other tests clear it. */
    val server: StubServer
        get() = started.also { System.setProperty(BackendOverride.PROPERTY, it.baseUrl) }

    /** Runs the main looper until [done] holds (network answers arrive on other threads). */
    fun waitFor(done: () -> Boolean) {
        // Read only for its getter, which starts the server if needed and sets the override
        // property.
        server
        val end = System.currentTimeMillis() + 10_000
        // Polls every 20 ms for up to 10 s; on timeout the final assert fails the test.
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }
}
