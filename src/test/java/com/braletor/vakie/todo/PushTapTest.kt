package com.braletor.vakie.todo

import android.content.Intent
import com.braletor.vakie.browse.Backend
import com.braletor.vakie.detail.TemplateDetailActivity
import com.braletor.vakie.push.RouterHandleActivity
import com.braletor.vakie.utils.ApplicationHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTapTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun tap(todoCode: String): RouterHandleActivity {
        ApplicationHolder.setApplication(app)
        Backend.server
        val intent = Intent(app, RouterHandleActivity::class.java)
            .putExtra("todoCode", todoCode).putExtra("pushType", 6).putExtra("messageId", "m1")
        return Robolectric.buildActivity(RouterHandleActivity::class.java, intent).setup().get()
    }

    /** The older payload form: code in "a", content as JSON text in "b". */
    @Test
    fun tapOnOlderFormEnvelopeOpensTheTemplatePreview() {
        // b holds JSON as a string, so its quotes are escaped inside the outer JSON.
        val activity = tap("""{"a":"2002","b":"{\"templateProductId\":\"4003\"}"}""")
        Backend.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(TemplateDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun tapWithoutEnvelopeEndsAndRoutesNothing() {
        val activity = tap("not json")
        assertTrue(activity.isFinishing)
        // nextStartedActivity is null when nothing was started.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
