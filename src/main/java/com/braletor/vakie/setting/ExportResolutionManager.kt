/*
 * Keeps a VIP user's choice between 1080p and 720p export in shared preferences under "IS1080" and
 * keeps it in step with the server. fetchHd1080Support pulls the server's value into the local
 * flag, and requestResolution writes the local flag, tells the caller and then uploads it.
 * isResolution1080Enabled is the value everything else reads: it combines VIP status, the stored
 * flag and whether the export manager supports 1080p. Non-VIP users always get false.
 */
package com.braletor.vakie.setting

import android.content.Context
import io.reactivex.Observable
import com.braletor.plugin.retrofit.RetrofitClient
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.event.EventReporter
import com.braletor.vakie.router.TemplateExportMgr
import com.braletor.vakie.router.iap.IapLauncher
import com.braletor.vakie.utils.ActivityUtils
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.OnResumeRunner
import com.elnerex.mobile.component.sharedpref.VivaSharedPref
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

object ExportResolutionManager {


    /**
     * Non-VIP users resolve to false with no network call. The fallback passed to
     * onErrorReturnItem is computed when the Single is built, not when the error occurs. Any
     * failure, including an empty data map, yields that pre-read local value.
     */
    fun fetchHd1080Support(): Single<Boolean> {
        return if (IapLauncher.instance.isVip()) {
            // Applies the resolution stored on the server; on error the local setting is used
            RetrofitClient.factory.async4Api(TemplateApi::class.java)
                .flatMap { it.getUserVip() }
                .flatMap {
                    if (it.data.isNullOrEmpty()) {
                        return@flatMap Single.error<Boolean>(IllegalStateException())
                    }
                    // Any value other than "720" turns 1080 on, including a missing key: "1080"
                    // gives true, and so does null.
                    setResolution1080("720" != it.data!!["resolution"])
                    // Returns the effective value rather than the server's, so the result is still
                    // false when the export manager reports no 1080p support.
                    return@flatMap Single.just(isResolution1080Enabled())
                }.onErrorReturnItem(isResolution1080Enabled()).observeOn(AndroidSchedulers.mainThread())
        } else Single.just(false)
    }

    fun setResolution1080(is1080: Boolean) {
        // Read before the write, so the event is reported only when the new choice differs from
        // the previous effective value.
        val lastValue = isResolution1080Enabled()
        VivaSharedPref.newInstance(
            ApplicationHolder.getApplication()!!.applicationContext,
            "SettingPreference"
        ).setBoolean(
            "IS1080", is1080
        )
        // The report fires 500 ms later on a subscription that is not kept, so it cannot be
        // cancelled.
        Observable.just(is1080).delay(500, TimeUnit.MILLISECONDS).subscribe {
            if (lastValue != it) EventReporter.instance.reportResolvingPowerTypeSuccess(if (it) "1080P" else "720P")

        }
    }

    fun isResolution1080Enabled(): Boolean {
        return if (IapLauncher.instance.isVip()) {
            VivaSharedPref.newInstance(
                ApplicationHolder.getApplication()!!.applicationContext,
                "SettingPreference"
            ).getBoolean(
                "IS1080",
                false
            ) && TemplateExportMgr.instance.issHD1080pSupport()
        } else false
    }

    /**
     * Turning 1080p off needs no VIP check. Turning it on as a non-VIP opens the purchase page.
     * The callback and upload then run only after the next resume, once the benefits flow calls
     * back.
     */
    fun requestResolution(cxt: Context, enable: Boolean, callback: (Boolean) -> Unit) {
        if (enable) {
            if (IapLauncher.instance.isVip()) {
                setResolution1080(true)
                callback(true)
                uploadResolution(true)
            } else {
                val act = ActivityUtils.getFragmentActivity(cxt)!!

                IapLauncher.instance.openIapPage(act)

                // Cleared first so this purchase round carries only the buy_from tag set here.
                EventReporter.instance.argsPayRound2.clear()
                EventReporter.instance.argsPayRound2["buy_from"] = "高清导出"

                OnResumeRunner.runOnceOnResume(act) {
                    IapLauncher.instance.showVipBenefits(act) {
                        setResolution1080(true)
                        callback(true)
                        uploadResolution(true)
                    }
                }
            }
        } else {
            setResolution1080(false)
            callback(false)
            uploadResolution(false)
        }
    }

    /**
     * Fire-and-forget: both the result and any error are ignored.
     */
    private fun uploadResolution(is1080: Boolean) {
        RetrofitClient.factory.async4Api(TemplateApi::class.java)
            .flatMap { it.chooseResolution(if (is1080) "1080" else "720") }.subscribe { _, _ -> }
    }
}
