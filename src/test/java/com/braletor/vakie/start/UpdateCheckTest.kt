/*
 * Runs the version check against per-test copies of the stub data whose config names chosen
 * versions, then reads which dialog the check shows. Every Backend runs on its own edited copy and
 * is stopped before the assertions. Update data is reset to null first, so idleUntil waits for a
 * fresh answer. The third test fetches once to store an answer, then confirms that an error reply
 * clears the in-memory data but keeps the stored copy.
 */
package com.braletor.vakie.start

import android.app.Application
import android.app.Dialog
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.braletor.vakie.app.R
import com.braletor.vakie.update.UpdateDialog
import com.braletor.vakie.widget.VersionUpdateManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdateCheckTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** A copy of the stand-in's data whose config.json [edit] has changed. */
    private fun dataWithConfig(edit: (JsonObject) -> Unit): File {
        val data = tmp.newFolder()
        // Copying into a new empty folder leaves the shared data untouched for other tests.
        File("stubs/server/data").copyRecursively(data)
        val config = Gson().fromJson(File(data, "config.json").readText(), JsonObject::class.java)
        edit(config)
        File(data, "config.json").writeText(config.toString())
        return data
    }

    /** The dialog the update check shows when the stand-in's config names these versions (the app is 1.0.0). */
    private fun dialogFor(version: String, minimum: String): Dialog? {
        // Sets default.android under quyingapp_config to just these three fields, replacing
        // whatever the copy held.
        val backend = Backend(dataWithConfig { config ->
            config.getAsJsonObject("quyingapp_config").getAsJsonObject("default").add("android", Gson().toJsonTree(
                mapOf("version" to version, "minimum_version" to minimum, "update_content" to "news")))
        })
        try {
            VersionUpdateManager.setUpdateData(null)
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            activity.setTheme(R.style.AppTheme)
            VersionUpdateManager.checkUpdate(activity)
            idleUntil { VersionUpdateManager.getUpdateData() != null }
            // One more full idle lets a dialog posted after the answer show before it is read.
            shadowOf(Looper.getMainLooper()).idle()
            return ShadowDialog.getLatestDialog()
        } finally {
            backend.stop()
        }
    }

    @Test
    fun higherMinimumVersionForcesTheUpdate() {
        // A minimum of 1.5.0 is above the app's 1.0.0, so the update is forced and the close
        // button must be gone.
        val dialog = dialogFor("2.0.0", "1.5.0")!!
        assertEquals(UpdateDialog::class.java, dialog.javaClass)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.ivClose).visibility)
    }

    @Test
    fun currentVersionShowsNoDialog() {
        // Both versions equal the app's 1.0.0, so no dialog appears at all.
        assertNull(dialogFor("1.0.0", "1.0.0"))
    }

    @Test
    fun anErrorAnswerKeepsTheStoredCopy() {
        // This first call leaves the 2.0.0 answer stored as the cached copy.
        dialogFor("2.0.0", "1.5.0")
        // Without quyingapp_config, the reply lacks the section that the check reads.
        val backend = Backend(dataWithConfig { config -> config.remove("quyingapp_config") })
        try {
            VersionUpdateManager.setUpdateData(null)
            var answered = false
            // Any emission counts; the subscriber only marks that an answer came.
            VersionUpdateManager.fetchUpdateData().subscribe { _ -> answered = true }
            idleUntil { answered }
            assertNull(VersionUpdateManager.getUpdateData())
            assertEquals("2.0.0", VersionUpdateManager.loadCachedUpdateData().data?.android?.version)
        } finally {
            backend.stop()
        }
    }
}
