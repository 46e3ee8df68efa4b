/*
 * Checks which server region RegionUtils.detectRegion picks from the SIM country code. The code is
 * set through Robolectric's TelephonyManager shadow. The pairs cover each region, two countries
 * that share region 7, and an unknown code that falls back to the default.
 */
package com.braletor.vakie.utils

import android.content.Context
import android.telephony.TelephonyManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RegionUtilsTest {
    @Test
    fun simCountryPicksTheServerRegion() {
        val app = RuntimeEnvironment.getApplication()
        val tm = shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        // 4 China, 5 Singapore (also the default), 6 US, 7 Frankfurt
        for ((sim, region) in listOf("cn" to 4, "jp" to 5, "br" to 6, "de" to 7, "ae" to 7, "zz" to 5)) {
            // Each pass replaces the SIM country before detection runs. The sim code is also the
            // assertion message, so a failure names the country.
            tm.setSimCountryIso(sim)
            assertEquals(sim, region, RegionUtils.detectRegion(app))
        }
    }
}
