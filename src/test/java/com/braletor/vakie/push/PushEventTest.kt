/*
 * Starts the app as a launch does, with the splash finishing into MainActivity against a per-test
 * Backend, then calls XYFirebaseMessagingService directly. One test follows a received message to
 * its notification and through the tap intent into RouterHandleActivity, which must start
 * IapActivity for code 2001. The other hands the service a new token and waits until the stub
 * server has recorded it.
 */
package com.braletor.vakie.push

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.braletor.vakie.iap.ui.activity.IapActivity
import com.braletor.vakie.router.device.DeviceService
import com.braletor.vakie.start.Backend
import com.braletor.vakie.start.idleUntil
import com.braletor.vakie.ui.activity.MainActivity
import com.braletor.vakie.ui.activity.SplashActivity
import com.dordeno.mobile.component.push.PushManager2
import com.dordeno.mobile.platform.push.fcm.XYFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Push from the app's start: the splash, the main screen, then FCM's messaging service delivers. */
@RunWith(RobolectricTestRunner::class)
class PushEventTest {
    private val backend = Backend()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Backend sets its server address as a process-wide system property, so it must be cleared
     * after every test.
     */
    @After
    fun stop() = backend.stop()

    private fun startApp() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleUntil { splash.isFinishing }
        // MainActivity is built from the intent the splash started, so it receives whatever extras
        // the hand-over passes.
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // Waits until the push client listener is registered and device login has stored a
        // positive duid, before any message or token is sent.
        idleUntil { PushManager2.getInstance().pushClientListener != null && DeviceService.getDuid() > 0 }
    }

    /**
     * create() runs the service's onCreate without binding it; the tests then call its FCM
     * callbacks by hand.
     */
    private fun fcm() = Robolectric.buildService(XYFirebaseMessagingService::class.java).create().get()

    @Test
    fun fcmMessageShowsANotificationWhoseTapOpensThePageOfItsCode() {
        startApp()
        val extras = """{"title":"Title","content":"Body","unique_messageid":"m1","event":"{\"todocode\":2001}"}"""
        fcm().onMessageReceived(RemoteMessage(Bundle().apply { putString("extras", extras) }))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails the test unless exactly one notification was posted.
        val tap = shadowOf(shadowOf(manager).allNotifications.single().contentIntent).savedIntent
        assertEquals("{\"todocode\":2001}", tap.getStringExtra("todoCode"))
        val router = Robolectric.buildActivity(RouterHandleActivity::class.java, tap).setup().get()
        idleUntil { shadowOf(router).peekNextStartedActivity() != null }
        assertEquals(IapActivity::class.java.name, shadowOf(router).nextStartedActivity.component!!.className)
    }

    /** Play services as on a device that has them; the token comes as FCM gives it, to the messaging service. */
    @Test
    @Config(shadows = [ShadowPlayServices::class, ShadowFirebaseInstanceId::class])
    fun fcmTokenIsReportedToTheBackEnd() {
        startApp()
        fcm().onNewToken("fcm-token-1")
        idleUntil { backend.server.pushTokens.containsValue("fcm-token-1") }
        assertTrue(backend.server.pushTokens.containsValue("fcm-token-1"))
    }
}
