/*
 * Tests the export stream from ExportObservable2.FACTORY without any screen around it. Each test
 * gets its own stub server, whose base URL goes into the backend system property, and a bare
 * FragmentActivity as host; tearDown stops the server and clears the property. The export helper
 * subscribes, pumps the paused main looper until an emission reaches 100 percent or an error
 * arrives, then disposes the subscription and returns both. The tests cover a local two-image
 * template, an unreachable template host and the HD 1080p query.
 */
package com.braletor.vakie.export

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.utils.ApplicationHolder
import com.dordeno.jallarix.sdk.utils.HDVideoUtils
import com.dordeno.mobile.component.utils.AppHolder
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import stubserver.StubServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ExportObservable2Test {
    private lateinit var server: StubServer
    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        ApplicationHolder.setApplication(app)
        AppHolder.init(app)
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        server = StubServer(File("stubs/server/data"), 0).start()
        System.setProperty("vakie.backend", server.baseUrl)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("vakie.backend")
    }

    /**
     * Every template built here carries needPay 3, and the first test's output location depends on
     * it.
     */
    private fun template(id: String, file: String) = TemplateInfo().apply {
        templateId = id
        templateUrl = "https://template.host.example/media/$file"
        needPay = "3"
    }

    /** Runs the export as the app does until 100 % or an error; returns the last info and error. */
    private fun export(tpl: TemplateInfo, paths: ArrayList<String>): Pair<ExportInfo<String>?, Throwable?> {
        var last: ExportInfo<String>? = null
        var error: Throwable? = null
        val d = ExportObservable2.FACTORY.createExport(activity, tpl, paths, false, false)
            .subscribe({ last = it }, { error = it })
        // At most 600 passes of 200 ms of looper time plus a 10 ms sleep each, so up to 120 s of
        // looper time; the loop ends early on an error or a 100 percent emission.
        for (i in 0 until 600) {
            if (error != null || last?.percent == 100f) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(10)
        }
        // Copies the last emission's fields into a new ExportInfo before the subscription is
        // disposed.
        val info = last?.let { ExportInfo(it.status, it.percent, it.data, it.exception) }
        // Disposing ends the subscription even when the loop ran out without a result.
        d.dispose()
        return Pair(info, error)
    }

    @Test
    fun localTemplateWithTwoImagesRunsTo100WithTheOutputFile() {
        val images = (1..2).map { i -> File(activity.cacheDir, "img$i.jpg").apply { writeBytes(byteArrayOf(i.toByte(), 7)) } }
        val (info, error) = export(template("0x4B00000000002001", "xyt/0x4B00000000002001.zip"), ArrayList(images.map { it.path }))
        assertEquals(null, error)
        assertEquals(ExportInfo.Status.Made, info!!.status)
        assertEquals(100f, info.percent)
        // a paid "make first" template is written where the code says: files/makevideo/<time>.mp4
        assertTrue(info.data!!.startsWith(activity.filesDir.path + "/makevideo/"))
        // The output is expected to hold exactly the bytes of the first picked image.
        assertArrayEquals(images[0].readBytes(), File(info.data!!).readBytes())
    }

    @Test
    fun failedTemplateDownloadEndsInTheErrorPath() {
        server.stop() // the template host does not answer
        val (_, error) = export(template("0x4B00000000000011", "unreachable.zip"), arrayListOf(File(activity.cacheDir, "a.jpg").path))
        // The download failure reaches the error callback as a ServiceException, not as an emitted
        // info.
        assertTrue(error is ServiceException)
    }

    @Test
    fun hd1080pQueryReturnsTheEngineAnswer() {
        // The engine flag is set both ways, showing the factory passes it through rather than
        // returning a fixed value.
        HDVideoUtils.hd1080pSupported = false
        assertEquals(false, ExportObservable2.FACTORY.isHd1080pSupported())
        HDVideoUtils.hd1080pSupported = true
        assertEquals(true, ExportObservable2.FACTORY.isHd1080pSupported())
    }
}
