/*
 * Runs the whole start, from the splash to the main screen with its template feed loaded, then
 * renders the window into a PNG. NATIVE graphics mode lets draw put real pixels into the bitmap.
 * The qualifiers fix the screen at 360x640 dp, which is 720x1280 px at xhdpi's factor of 2.
 */
package com.braletor.vakie.start

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import com.braletor.vakie.app.R
import com.braletor.vakie.ui.activity.MainActivity
import com.braletor.vakie.ui.activity.SplashActivity
import com.braletor.vakie.ui.adapter.TemplateAdapter
import com.braletor.vakie.widget.VersionUpdateManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.FileOutputStream

/**
 * The app's start with Robolectric as the host: the application from the manifest, the splash
 * until it hands over, then the main screen, drawn to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartMain {
    @Test
    fun start() {
        val backend = Backend()
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            idleUntil { splash.isFinishing }
            val toMain = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
            // Waits for the version update fetch as well as the feed, so the screen is drawn only
            // after both answers have arrived.
            idleUntil { VersionUpdateManager.getUpdateData() != null }
            val feed = main.findViewById<RecyclerView>(R.id.rvData)!!
            // Requires both data in the adapter and laid-out children, because data can arrive
            // before the RecyclerView lays out its rows.
            idleUntil { (feed.adapter as? TemplateAdapter)?.data?.isNotEmpty() == true && feed.childCount > 0 }
            val v = main.window.decorView
            val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
            v.draw(Canvas(b))
            // The path is relative to the working directory, and FileOutputStream creates no
            // folders, so target must already exist.
            FileOutputStream("target/main-screen.png").use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } finally {
            // Stopping in finally releases the property and the port even when a wait or the
            // drawing fails.
            backend.stop()
        }
    }
}
