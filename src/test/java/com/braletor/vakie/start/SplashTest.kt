/*
 * Launches the splash with a Backend running and checks that, with the attribution flag cleared,
 * the splash finishes and starts MainActivity.
 */
package com.braletor.vakie.start

import com.braletor.vakie.ui.activity.MainActivity
import com.braletor.vakie.ui.activity.SplashActivity
import com.braletor.vakie.utils.FlagPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val backend = Backend()

    @After
    fun stop() = backend.stop()

    @Test
    fun firstStartGoesToMainAtTheAnimationsEnd() {
        FlagPrefs.setFlag("isMedSourceOk", false) // no attribution yet: the animation plays to its end
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The splash finishing is the sign that the hand-over has happened; nextStartedActivity
        // then pops the recorded intent, so it can be read only once.
        idleUntil { splash.isFinishing }
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
