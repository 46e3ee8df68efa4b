/*
 * Robolectric tests that drive the template-making flow end to end: fetching a template, picking
 * device images in the album, exporting, saving on the share screen, and listing or deleting
 * works. Each test gets a new Backend and an empty works table. Because the main looper is paused,
 * nothing posted to it runs until idleUntil advances it. The pick and pickAndExport helpers chain
 * the screens by taking each intent a screen starts and building the next activity from it.
 */
package com.braletor.vakie.expdisplay

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.braletor.plugin.retrofit.createApiSuspend
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.app.R
import com.braletor.vakie.bean.ProjectMineBean
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.database.GreenDaoHelper
import com.braletor.vakie.init.PlatformHttpInit
import com.braletor.vakie.router.app.AppServiceHelper
import com.braletor.vakie.start.Backend
import com.braletor.vakie.ui.activity.VideoManagerActivity
import com.braletor.vakie.ui.adapter.RatioImageAdapter
import com.huantansheng.easyphotos.ui.EasyPhotosActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.time.Duration

/**
 * In paused mode, posted work only runs when a test idles the main looper, as idleUntil does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MakeFlowTest {
    /**
     * A new Backend is created for each test and stopped in tearDown.
     */
    private lateinit var backend: Backend
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, so each read goes through the current application's DAO.
     */
    private val works get() = GreenDaoHelper.get(app).session.projectMineDao

    @Before
    fun setUp() {
        backend = Backend()
        ShadowChoreographer.setPaused(true) // progress animations run in step with the clock, not to their end on each idle
        ARouter.init(app) // as the application's start does
        // Runs in setUp, so it happens before every template() call.
        PlatformHttpInit.initPlatform(app)
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        // Clears works left from earlier runs, so each count assertion starts from zero.
        works.deleteAll()
    }

    @After
    fun tearDown() = backend.stop()

    /** Runs the main looper in step with real time (the app's background threads run on it) until [done] or 30 s. */
    private fun idleUntil(done: () -> Boolean) {
        // The loop does not fail when it reaches 30 s; the caller's next assertion or dereference
        // reports the timeout.
        val start = System.currentTimeMillis()
        var last = start
        while (!done() && last - start < 30_000) {
            Thread.sleep(20)
            val now = System.currentTimeMillis()
            // Advances the looper clock by the real time since the last step; for example, if the
            // 20 ms sleep takes 23 ms, the clock moves 23 ms.
            shadowOf(app.mainLooper).idleFor(Duration.ofMillis(now - last))
            last = now
        }
    }

    /**
     * runBlocking makes the suspend call synchronous; data!! throws if the response has no data.
     */
    private fun template(id: String): TemplateInfo = runBlocking { createApiSuspend<TemplateApi>().getTemplateById(id).data!! }

    /** The device's images, as MediaStore lists them to the album. */
    private fun deviceImages(n: Int): List<File> {
        // Each file gets two bytes, its index and 7, so img2.jpg holds 2 and 7 and no two files
        // share content.
        val files = (1..n).map { File(app.cacheDir, "img$it.jpg").apply { writeBytes(byteArrayOf(it.toByte(), 7)) } }
        // Every query under the MediaStore authority is then answered by this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            // MatrixCursor.addRow requires the row length to equal the column count, so the
            // caller's projection must have exactly three columns, read as id (1-based), path and
            // size; a null projection throws.
            override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
                MatrixCursor(p!!).apply { files.forEachIndexed { i, f -> addRow(arrayOf(i + 1L, f.path, f.length())) } }
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
            override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        })
        return files
    }

    /** The make path's gallery call; all images are chosen in the album; returns the export screen's start. */
    private fun pick(template: TemplateInfo, images: List<File>): Intent {
        // The bare FragmentActivity only launches the gallery, so its next started activity is the
        // album.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AppServiceHelper.goGallery(host, template)
        val album = Robolectric.buildActivity(EasyPhotosActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Clicks positions 0 to n-1 in order, which is why the paths assertion below expects the
        // files in that order.
        images.indices.forEach { album.list.performItemClick(null, it, 0) }
        album.done.performClick()
        // The second intent started from host is the export screen's.
        val export = shadowOf(host).nextStartedActivity
        assertEquals(ExportActivity::class.java.name, export.component!!.className)
        assertEquals(images.map { it.path }, export.getStringArrayListExtra("paths"))
        return export
    }

    /** As [pick]; returns the export screen it opened. */
    private fun pickAndExport(template: TemplateInfo, images: List<File>): FragmentActivity {
        val export = pick(template, images)
        val screen = Robolectric.buildActivity(ExportActivity::class.java, export).setup().get()
        // Waits until the export screen starts its result screen, for at most 30 s.
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        return screen
    }

    @Test
    fun photosPickedForALocalTemplateEndAsAWorkInMyWorks() {
        val result = shadowOf(pickAndExport(template("0x4B00000000002001"), deviceImages(2))).nextStartedActivity
        val video = result.getStringExtra("videoPath")!!
        assertTrue(File(video).exists())
        // the poster is the video's frame
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "72")
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "128")
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "0")
        ShadowMediaMetadataRetriever.addFrame(video, 0, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888))
        Robolectric.buildActivity(ExportShareActivity::class.java, result).setup()
        idleUntil { works.count() == 1L }
        val myWorks = Robolectric.buildActivity(VideoManagerActivity::class.java).setup().get()
        val list = myWorks.findViewById<RecyclerView>(R.id.rvData)
        // The list fills asynchronously, so the test waits for data before comparing local paths.
        idleUntil { (list.adapter as RatioImageAdapter).data.isNotEmpty() }
        assertEquals(listOf(video), (list.adapter as RatioImageAdapter).data.map { it.localUrl })
    }

    @Test
    fun aWorkWhoseVideoGivesNoPosterFrameIsStillKept() {
        val result = shadowOf(pickAndExport(template("0x4B00000000002001"), deviceImages(2))).nextStartedActivity
        // Unlike the first test, nothing is registered with ShadowMediaMetadataRetriever for this
        // video.
        Robolectric.buildActivity(ExportShareActivity::class.java, result).setup()
        idleUntil { works.count() == 1L }
        // The check is repeated because idleUntil returns quietly when it times out.
        assertEquals(1L, works.count())
    }

    @Test
    fun thePhotoCarouselScreenExportsPickedPhotosTo100Percent() {
        val template = template("0x4B00000000002001")
        val paths = pick(template, deviceImages(2)).getStringArrayListExtra("paths")!!
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = ExportFragment2.newInstance(template, paths)
        var video: String? = null
        screen.exportFinish = { video = it }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen, ExportFragment3::class.java.canonicalName).commit()
        // The fragment is added directly to a bare host, without the album step, and the test
        // waits for its exportFinish callback.
        idleUntil { video != null }
        assertEquals("100%", screen.requireView().findViewById<TextView>(R.id.tvProgress).text.toString())
        assertTrue(File(video!!).exists())
    }

    @Test
    fun aCloudTemplateIsRenderedByTheServerTask() {
        val result = shadowOf(pickAndExport(template("3004"), deviceImages(1))).nextStartedActivity
        val work = result.getSerializableExtra("projectMine") as ProjectMineBean
        // The work arrives in the result intent already filled in, before the share screen is
        // opened.
        assertEquals(2, work.status)
        assertTrue(work.videoSrc!!.endsWith(".mp4"))
        assertTrue(work.intId > 0)
        Robolectric.buildActivity(ExportShareActivity::class.java, result).setup()
        idleUntil { works.count() == 1L }
        // The saved row keeps the intId carried by the intent.
        assertEquals(work.intId, works.loadAll()[0].intId)
    }

    @Test
    fun changeEffectOnTheResultOpensAnotherTemplateOfTheGroup() {
        // A file has to exist at videoPath; one byte is enough for the share screen.
        val video = File(app.filesDir, "made.mp4").apply { writeBytes(byteArrayOf(1)) }
        val template = template("0x4B00000000002003") // paid: with nothing to share the item goes straight to the change
        val share = Robolectric.buildActivity(ExportShareActivity::class.java, Intent(app, ExportShareActivity::class.java)
            .putExtra("videoPath", video.path).putExtra("template", template).putExtra("paths", arrayListOf("a.jpg"))).setup().visible().get()
        val row = share.findViewById<RecyclerView>(R.id.rvShare)
        // Holders exist only after a layout pass, which idling the looper provides.
        idleUntil { row.findViewHolderForAdapterPosition(0) != null }
        row.findViewHolderForAdapterPosition(0)!!.itemView.performClick() // "Change effect"
        idleUntil { shadowOf(share).peekNextStartedActivity() != null }
        val next = shadowOf(share).nextStartedActivity
        assertEquals(ExportActivity::class.java.name, next.component!!.className)
        val other = next.getSerializableExtra("template") as TemplateInfo
        assertEquals(template.templateGroupId, other.templateGroupId)
        assertTrue(other.templateId != template.templateId)
        // The share screen finishes after it starts the next export.
        assertTrue(share.isFinishing)
    }

    @Test
    fun deletingAWorkRemovesIt() {
        val file = File(app.filesDir, "work.mp4").apply { writeBytes(byteArrayOf(1)) }
        // Inserted straight into the database, without going through the make flow.
        ProjectMineBean.insert(ProjectMineBean().apply { localUrl = file.path; createdAt = "1" })
        val myWorks = Robolectric.buildActivity(VideoManagerActivity::class.java).setup().visible().get()
        val list = myWorks.findViewById<RecyclerView>(R.id.rvData)
        // The view is looked up again on each call, because the holder at position 0 may not exist
        // yet or may be rebound.
        val item = { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.ivDelete) }
        idleUntil { item() != null }
        item()!!.performClick()
        idleUntil { ShadowDialog.getLatestDialog() != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvPositive).performClick()
        // These run with no idling after the confirm click, so both the database row and the
        // adapter item must be removed synchronously inside the click.
        assertEquals(0L, works.count())
        assertEquals(0, (list.adapter as RatioImageAdapter).data.size)
    }

    @Test
    fun aPaidTemplatesVideoIsNotKeptWithoutVip() {
        val video = File(app.filesDir, "paid.mp4").apply { writeBytes(byteArrayOf(1)) }
        val share = Robolectric.buildActivity(ExportShareActivity::class.java, Intent(app, ExportShareActivity::class.java)
            .putExtra("videoPath", video.path).putExtra("template", template("0x4B00000000002003")).putExtra("paths", arrayListOf<String>())).setup().get()
        val status = share.findViewById<VideoStatusView>(R.id.videoStatusView)!!
        // Waits until the status view has added its first child.
        idleUntil { status.childCount > 0 }
        assertTrue(status.getChildAt(0) is SaveVideoView)
        // Checked right after setup, so no work has been saved by that point.
        assertEquals(0L, works.count())
    }
}
