package com.braletor.vakie.push

import android.app.NotificationManager
import android.content.Context
import com.dordeno.mobile.component.push.PushMessageInfo
import com.dordeno.mobile.component.utils.AppHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushEventTest {
    @Test
    fun codeZeroEventShowsANotificationThatOpensTheRouter() {
        val app = RuntimeEnvironment.getApplication()
        AppHolder.init(app)
        val extra = """{"event":"{\"todocode\":2001}","unique_messageid":"m1"}"""
        PushEventReceiver().onPushToken(app, PushMessageInfo(0, 6, "Title", "Body", extra))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val shown = shadowOf(manager).allNotifications.single()
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(RouterHandleActivity::class.java.name, tap.component!!.className)
        assertEquals("{\"todocode\":2001}", tap.getStringExtra("todoCode"))
    }
}
