/*
 * Robolectric tests for HybridPageLauncher and the H5Activity it opens. openPage and show drive
 * the real launch path: the launcher starts an intent on the test application, the activity is
 * built from that intent, and the main looper is drained. The tests then read the WebView's shadow
 * to see what it loaded and what JavaScript it evaluated. Bridge calls in the last test share one
 * page, so their order matters.
 */
package com.braletor.vakie.h5

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.braletor.vakie.app.R
import com.braletor.vakie.utils.ApplicationHolder
import com.elnerex.mobile.h5core.core.H5PageImpl
import com.elnerex.mobile.h5core.ui.H5Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HybridPageLauncherTest {
    private val url = "https://pages.example/agreement.html"

    private val app = RuntimeEnvironment.getApplication()

    private fun openPage(): WebView {
        // The launcher gets the test application first, and the intent it starts is then read back
        // from that application's shadow.
        ApplicationHolder.setApplication(app)
        HybridPageLauncher.openUrl(url)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(H5Activity::class.java.name, intent.component!!.className)
        // The tests expect the WebView as child 1 of the root container.
        return show(intent).getChildAt(1) as WebView
    }

    private fun show(intent: Intent): ViewGroup {
        val activity = Robolectric.buildActivity(H5Activity::class.java, intent).setup().get()
        // Draining the looper runs work posted during setup, such as the page load, before the
        // view tree is inspected.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.findViewById<ViewGroup>(R.id.h5_container_root)!!
    }

    @Test
    fun openUrlLoadsThePage() {
        assertEquals(url, shadowOf(openPage()).lastLoadedUrl)
    }

    @Test
    fun regionPagesCarryTheCountryBeforeTheRoute() {
        ApplicationHolder.setApplication(app)
        HybridPageLauncher.openUrlForRegion("https://pages.example/h5/index.html#/feedback")
        // The country query goes between the path and the "#/feedback" route, not after the route.
        assertEquals("https://pages.example/h5/index.html?country=US#/feedback",
            shadowOf(app).nextStartedActivity.getStringExtra("url"))
    }

    @Test
    fun shortStartParamNamesAreUnderstood() {
        val root = show(Intent(app, H5Activity::class.java).putExtra("u", url).putExtra("st", "NO"))
        assertEquals(url, shadowOf(root.getChildAt(1) as WebView).lastLoadedUrl)
        // Giving "st" as "NO" is expected to hide child 0.
        assertEquals(View.GONE, root.getChildAt(0).visibility)
    }

    @Test
    fun jsCallsReachThePluginsByAction() {
        val webView = openPage()
        val bridge = shadowOf(webView).getJavascriptInterface(H5PageImpl.BRIDGE) as H5PageImpl.JsBridge
        fun call(message: String): String {
            bridge.call(message)
            shadowOf(Looper.getMainLooper()).idle()
            // Replies arrive through posted work, so the looper is drained first. If nothing was
            // evaluated, the result is "" and the checks fail with a readable message.
            return shadowOf(webView).lastEvaluatedJavascript ?: ""
        }
        call("""{"func":"setClipboard","param":{"text":"hello"},"clientId":"1"}""")
        val got = call("""{"func":"getClipboard","clientId":"2"}""")
        assertTrue(got, got.contains(""""clientId":"2"""") && got.contains(""""text":"hello""""))
        val refused = call("""{"func":"noSuchAction","clientId":"3"}""")
        assertTrue(refused, refused.contains(""""clientId":"3"""") && refused.contains(""""error":1"""))
        call("""{"func":"phoneCall","param":{"number":"+1 555-0100"},"clientId":"4"}""")
        assertEquals("tel", shadowOf(app).nextStartedActivity.data?.scheme)
        webView.loadUrl("https://elsewhere.example/") // a link led off the opened site
        val foreign = call("""{"func":"getClipboard","clientId":"5"}""")
        // The last evaluated script may still be an earlier reply, so the test only checks that
        // nothing answers clientId 5.
        assertTrue(foreign, !foreign.contains(""""clientId":"5""""))
    }
}
