package com.braletor.vakie.widget

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.braletor.vakie.app.R
import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.AppConfig
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VersionUpdateManagerTest {
    private var latest = 0
    private fun onLatest() { latest++ }

    private fun config(version: String, minimum: String): ApiResponse<AppConfig> = Gson().fromJson(
        """{"data":{"android":{"version":"$version","minimum_version":"$minimum","update_content":"new"}}}""",
        VersionUpdateManager.UpdateDataTypeToken().type)

    /** Visibility of the dialog's close button after the check, or null when no dialog came. */
    private fun check(act: FragmentActivity, version: String, minimum: String): Int? {
        val before = ShadowDialog.getLatestDialog()
        VersionUpdateManager.UpdateCheckConsumer(act, ::onLatest).accept(config(version, minimum))
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        return if (dialog === before) null else dialog.findViewById<View>(R.id.ivClose).visibility
    }

    @Test
    fun belowMinimumIsForcedBelowVersionIsOptionalElseLatest() {
        // The installed version is the manifest's versionName, 1.0.0 (the helper caches it per process).
        val act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        assertEquals(View.GONE, check(act, "1.0.2", "1.0.1"))
        assertEquals(View.VISIBLE, check(act, "1.0.1", "1.0.0"))
        assertEquals(null, check(act, "1.0.0", "0.9"))
        assertEquals(1, latest)
    }
}
