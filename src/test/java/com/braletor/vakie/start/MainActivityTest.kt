/*
 * Builds MainActivity under the app's own application with a Backend running, then checks the
 * privacy row's link and the double-back exit.
 */
package com.braletor.vakie.start

import android.widget.TextView
import com.braletor.vakie.app.R
import com.braletor.vakie.ui.activity.MainActivity
import com.elnerex.mobile.h5core.ui.H5Activity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val backend = Backend()
    /**
     * Property initializers run in order, so the Backend exists before MainActivity is created and
     * starts its requests.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @After
    fun stop() = backend.stop()

    @Test
    fun privacyRowOpensThePolicyPage() {
        main.findViewById<TextView>(R.id.tvPrivacy).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(H5Activity::class.java.name, intent.component!!.className)
        // The extras are matched as text, so the check holds whichever extra key carries the URL.
        assertTrue(intent.extras.toString(), intent.extras.toString().contains("agreement/privacy-policy.html"))
    }

    @Test
    fun twoBackPressesWithinTheWindowExit() {
        main.onBackPressed()
        assertFalse(main.isFinishing)
        // The second press follows the first at once, inside the exit window.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
