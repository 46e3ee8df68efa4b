/*
 * Starts a stub HTTP server for each test and points the app's HTTP layer at it through a system
 * property; idleUntil pumps the main looper while background threads do their work.
 */
package com.braletor.vakie.start

import com.braletor.vakie.utils.ApplicationHolder
import com.dordeno.mobile.component.utils.AppHolder
import com.dordeno.mobile.platform.httpcore.BackendOverride
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File

/** The back-end stand-in for one test, on a free loopback port; every host the app names goes to it. */
class Backend(dataDir: File = File("stubs/server/data")) {
    /**
     * Port 0 lets the server take any free port; baseUrl carries the port it got.
     */
    val server = StubServer(dataDir, 0).start()

    init {
        System.setProperty(BackendOverride.PROPERTY, server.baseUrl)
        val app = RuntimeEnvironment.getApplication()
        ApplicationHolder.setApplication(app)
        AppHolder.init(app)
    }

    fun stop() {
        System.clearProperty(BackendOverride.PROPERTY)
        server.stop()
    }
}

/** Runs the main looper, with real time passing for the app's background threads, until [done] or 10 s. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    val looper = shadowOf(RuntimeEnvironment.getApplication().mainLooper)
    while (!done() && System.currentTimeMillis() < end) {
        // Each pass advances looper time by 50 ms, then sleeps 20 ms of real time so other threads
        // can post. On timeout it returns without failing, leaving the caller's assertion to
        // report the failure.
        looper.idleFor(java.time.Duration.ofMillis(50))
        Thread.sleep(20)
    }
}
