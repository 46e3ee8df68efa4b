/*
 * Sends useTodoCode calls straight to the H5 page's JS bridge and checks how each code is handled.
 * A template preview code starts TemplateDetailActivity, an unknown code answers false to the
 * page, and a video preview code opens PreviewDialogHost only for a work kept in the database.
 * useTodoCode opens the page through HybridPageLauncher, builds H5Activity from the intent that
 * was recorded, and takes the WebView as the second child of the page root.
 */
package com.braletor.vakie.todo

import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import com.braletor.vakie.app.R
import com.braletor.vakie.bean.ProjectMineBean
import com.braletor.vakie.browse.Backend
import com.braletor.vakie.database.GreenDaoHelper
import com.braletor.vakie.detail.TemplateDetailActivity
import com.braletor.vakie.h5.HybridPageLauncher
import com.braletor.vakie.ui.activity.PreviewDialogHost
import com.braletor.vakie.ui.activity.VideoPreviewDialog
import com.braletor.vakie.utils.ApplicationHolder
import com.elnerex.mobile.h5core.core.H5PageImpl
import com.dordeno.plugin.videoplayer.VideoPlayer
import com.elnerex.mobile.h5core.ui.H5Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TodoCodeTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Opens a page and sends its JS bridge a useTodoCode call; returns the page activity. */
    private fun useTodoCode(todocode: String): Pair<H5Activity, WebView> {
        ApplicationHolder.setApplication(app)
        Backend.server
        HybridPageLauncher.openUrl("https://pages.example/activity.html")
        val page = Robolectric.buildActivity(H5Activity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // getChildAt(1) depends on the WebView being the second child of h5_container_root; any
        // layout change there breaks every test.
        val webView = page.findViewById<ViewGroup>(R.id.h5_container_root)!!.getChildAt(1) as WebView
        val bridge = shadowOf(webView).getJavascriptInterface(H5PageImpl.BRIDGE) as H5PageImpl.JsBridge
        bridge.call("""{"func":"useTodoCode","param":{"todocode":$todocode},"clientId":"7"}""")
        // Idling lets main-thread work queued by the call run before the caller inspects any
        // result.
        shadowOf(Looper.getMainLooper()).idle()
        return page to webView
    }

    @Test
    fun templatePreviewCodeOpensThePreviewOfThatProduct() {
        val (page, _) = useTodoCode("""{"eventtype":2002,"eventContent":{"templateProductId":"4002"}}""")
        Backend.waitFor { shadowOf(page).peekNextStartedActivity() != null }
        assertEquals(TemplateDetailActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun unknownCodeAnswersFalse() {
        val (_, webView) = useTodoCode("""{"eventtype":12345}""")
        // Falls back to empty text, so a missing answer fails the assertion with the answer shown
        // as its message.
        val answer = shadowOf(webView).lastEvaluatedJavascript ?: ""
        assertTrue(answer, answer.contains(""""clientId":"7"""") && answer.contains(""""result":false"""))
    }

    @Test
    fun videoPreviewCodeOpensTheKeptWorkOfThatIdAndNothingForAnUnknownId() {
        // Clearing the table first leaves the inserted work as the only row, so a lookup finds id
        // 77 or nothing.
        GreenDaoHelper.get(app).session.projectMineDao.deleteAll()
        val video = File(app.filesDir, "work.mp4").apply { writeBytes(byteArrayOf(1)) }
        ProjectMineBean.insert(ProjectMineBean().apply { localUrl = video.path; intId = 77; templateId = "2001" })

        // No row has id 78, so nothing is started.
        useTodoCode("""{"eventtype":2000,"eventContent":{"videoPrimaryId":"78","templateId":"2001"}}""")
        assertNull(shadowOf(app).nextStartedActivity)

        useTodoCode("""{"eventtype":2000,"eventContent":{"videoPrimaryId":"77","templateId":"2001"}}""")
        // The host's start is recorded on the application, so the intent is read there.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(PreviewDialogHost::class.java.name, started.component!!.className)
        val host = Robolectric.buildActivity(PreviewDialogHost::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = host.supportFragmentManager.findFragmentByTag(VideoPreviewDialog::class.java.name) as VideoPreviewDialog
        assertTrue(dialog.dialog!!.isShowing)
        val player = dialog.requireView().findViewById<VideoPlayer>(R.id.player)
        assertTrue(player.isPlayWhenReady)
        // The bean reaches the host as a serializable extra that still carries the stored file
        // path.
        assertEquals(video.path, (started.getSerializableExtra("projectMine") as ProjectMineBean).localUrl)
    }
}
