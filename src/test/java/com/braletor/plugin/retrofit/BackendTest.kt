/*
 * Runs the app's template, upload and download code under Robolectric against a StubServer serving
 * files from stubs/server/data. The server starts once per class on port 0, which picks any free
 * port. Its base URL is published through the BackendOverride.PROPERTY system property before any
 * test runs; after the last test the property is cleared and the server stopped. Asynchronous
 * tests drive the paused Robolectric main looper by hand through idleUntil.
 */
package com.braletor.plugin.retrofit

import android.app.Application
import android.os.Looper
import com.braletor.plugin.retrofit.download.DownloadInfo
import com.braletor.plugin.retrofit.download.DownloadManager
import com.braletor.plugin.retrofit.download.DownloadState
import com.braletor.plugin.retrofit.download.FileDownloader
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.oss.UploadManager
import com.braletor.vakie.utils.ApplicationHolder
import com.dordeno.mobile.platform.httpcore.BackendOverride
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.HttpException
import stubserver.StubServer
import java.io.File
import java.net.URL

/** The app's network code against the back-end stand-in, started on a free loopback port. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackendTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StubServer(File("stubs/server/data"), 0).start()
            System.setProperty(BackendOverride.PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            System.clearProperty(BackendOverride.PROPERTY)
            server.stop()
        }
    }

    @Before
    fun setUp() {
        // Robolectric creates a new application for each test, so the holder is refreshed every
        // time.
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication())
    }

    /**
     * Fetches one page of group 101 with 10 records per page, blocking for the first emission.
     */
    private fun page(n: Int) = createObservableApi(TemplateApi::class)
        .flatMap { it.pageTemplateByGroupId(templateGroupId = "101", current = n, pageSize = 10) }
        .blockingFirst().data

    @Test
    fun templatesOfAGroupArePaged() {
        val first = page(1)
        val second = page(2)
        // The first response's pages value is the last page number.
        val last = page(first.pages)
        assertEquals(10, first.records.size)
        assertNotEquals(first.records.map { it.id }, second.records.map { it.id })
        assertTrue(last.records.size in 1..9)
        // The total must equal the full pages plus the remainder; 25 records make 3 pages, and (3
        // - 1) * 10 + 5 = 25.
        assertEquals(first.total, (first.pages - 1) * 10 + last.records.size)
        // A page past the last still answers, with no records.
        assertTrue(page(first.pages + 1).records.isEmpty())
    }

    @Test
    fun searchFindsTemplatesByTitle() = runBlocking {
        val found = createApiSuspend<TemplateApi>().searchPages("love", 1, "16", 10).data.records
        assertTrue(found.isNotEmpty())
        // Matching ignores case, so any casing of the query counts.
        assertTrue(found.all { it.title.contains("love", ignoreCase = true) })
    }

    @Test
    fun unknownIdAndServerErrorReachTheErrorPath() = runBlocking {
        val missing = createApiSuspend<TemplateApi>().getTemplateById("no-such-id")
        // An unknown id is reported in the body, as a non-zero code and no data, not as an HTTP
        // error.
        assertNotEquals(0, missing.code)
        assertNull(missing.data)
        val error = runCatching { createApiSuspend<TemplateApi>().countLatest("101", "not-a-time") }.exceptionOrNull()
        // A bad time makes the server answer 500, which Retrofit raises as HttpException; if
        // nothing were thrown, the cast of null would fail the test.
        assertEquals(500, (error as HttpException).code())
    }

    /**
     * Robolectric's main looper only runs posted work when idled, so this idles it every 20 ms
     * until done holds or 10 seconds pass; on timeout it simply returns and the asserts that
     * follow fail.
     */
    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun uploadedFileIsServedAtTheReturnedUrl() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "photo.jpg").apply { writeText("pixels") }
        var urls: List<String>? = null
        UploadManager.uploadFiles(listOf(file.path)).subscribe { list, _ -> urls = list }
        idleUntil { urls != null }
        // The single returned URL must serve back exactly the bytes written.
        assertEquals("pixels", URL(urls!!.single()).readText())
    }

    @Test
    fun downloadedFileIsRecorded() {
        val url = "https://media.example/media/g1.png"
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "dl").absolutePath
        val states = ArrayList<DownloadInfo>()
        DownloadManager.download(url, dir, "g1.png").subscribe { states.add(it) }
        idleUntil { states.any { it.state == DownloadState.COMPLETE } }
        val done = states.last()
        assertEquals(DownloadState.COMPLETE, done.state)
        // Compares the size with the server's own copy of the file.
        assertEquals(File("stubs/server/data/media/g1.png").length(), File(done.path!!).length())
        assertTrue(FileDownloader.isCached(url))
    }

    @Test
    fun aMissingFileFailsAndIsNotRecorded() {
        val url = "https://media.example/media/none.png"
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "dl").absolutePath
        val states = ArrayList<DownloadState>()
        DownloadManager.download(url, dir, "none.png").subscribe { states.add(it.state) }
        // Waits for either end state, so a wrong COMPLETE ends the wait and fails the assert
        // instead of timing out.
        idleUntil { states.any { it == DownloadState.FAIL || it == DownloadState.COMPLETE } }
        assertEquals(DownloadState.FAIL, states.last())
        assertFalse(FileDownloader.isCached(url))
    }
}
