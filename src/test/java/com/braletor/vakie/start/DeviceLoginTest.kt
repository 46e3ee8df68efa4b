/*
 * Runs device login against the stub server with only the platform HTTP init. It then checks that
 * a duid was stored and that the device id is the MD5 of that duid, written as 32 lowercase hex
 * digits.
 */
package com.braletor.vakie.start

import android.app.Application
import com.braletor.vakie.init.PlatformHttpInit
import com.braletor.vakie.router.device.DeviceService
import com.braletor.vakie.utils.ApplicationHolder
import com.dordeno.mobile.component.utils.AppHolder
import com.dordeno.mobile.platform.httpcore.BackendOverride
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceLoginTest {
    /**
     * The server starts when the test instance is built; the property that points at it is set
     * inside the test and cleared in stop.
     */
    private val server = StubServer(File("stubs/server/data"), 0).start()

    @After
    fun stop() {
        System.clearProperty(BackendOverride.PROPERTY)
        server.stop()
    }

    @Test
    fun deviceLoginKeepsTheDuidTheServerHandsOut() {
        System.setProperty(BackendOverride.PROPERTY, server.baseUrl)
        val app = RuntimeEnvironment.getApplication()
        ApplicationHolder.setApplication(app)
        AppHolder.init(app)
        PlatformHttpInit.initPlatform(app)
        val end = System.currentTimeMillis() + 10_000
        // Loops by hand: each pass idles the looper fully and then sleeps 50 ms of real time, for
        // at most 10 s.
        while (DeviceService.getDuid() <= 0 && System.currentTimeMillis() < end) {
            shadowOf(app.mainLooper).idle()
            Thread.sleep(50)
        }
        val duid = DeviceService.getDuid()
        assertTrue("duid $duid", duid > 0)
        // Signum 1 makes BigInteger read the digest as unsigned. toString(16) drops leading zeros,
        // which padStart puts back: a digest whose first byte is 0x0a gives 31 digits before
        // padding.
        val md5 = BigInteger(1, MessageDigest.getInstance("MD5").digest(duid.toString().toByteArray())).toString(16).padStart(32, '0')
        assertEquals(md5, DeviceService.getDeviceId())
    }
}
