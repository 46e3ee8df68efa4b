/*
 * Checks the 1080p export setting at three points: the export router repeating HDVideoUtils'
 * support flag, the app service's 1080p answer for a user who has not paid, and the preference
 * that a 720p choice writes.
 */
package com.braletor.vakie.setting

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.braletor.vakie.router.TemplateExportMgr
import com.braletor.vakie.router.app.AppServiceHelper
import com.braletor.vakie.utils.ApplicationHolder
import com.dordeno.jallarix.sdk.utils.HDVideoUtils
import com.dordeno.mobile.component.utils.AppHolder
import com.elnerex.mobile.component.sharedpref.VivaSharedPref
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HdSettingTest {
    @Test
    fun the1080pChoiceCountsOnlyWhereTheEngineSupportsItAndForAVip() {
        val app = RuntimeEnvironment.getApplication()
        // With a plain Application, the holders and ARouter are set up by hand so that routed
        // services resolve.
        ApplicationHolder.setApplication(app)
        AppHolder.init(app)
        ARouter.init(app)
        // Turning 1080p on first means the later false answers come from the VIP check and from
        // the 720p request, not from a default.
        ExportResolutionManager.setResolution1080(true)
        // the export router answers what the engine answers
        for (supported in listOf(false, true)) {
            HDVideoUtils.hd1080pSupported = supported
            assertEquals(supported, TemplateExportMgr.instance.issHD1080pSupport())
        }
        // the export's resolution flag: the billing stand-in answers unpaid, so 720p stays
        assertEquals(false, AppServiceHelper.isHd1080())
        // choosing 720p on its tile is stored for the export
        ExportResolutionManager.requestResolution(app, false) {}
        assertEquals(false, VivaSharedPref.newInstance(app, "SettingPreference").getBoolean("IS1080", true))
    }
}
