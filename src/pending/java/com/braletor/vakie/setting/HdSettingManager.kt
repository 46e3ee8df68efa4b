/*
 * Keeps a VIP user's HD export choice in the "SettingPreference" store under "IS1080" and syncs it
 * with the server through TemplateApi. loadUserHd fetches the server resolution, writes it through
 * setHdStatus and answers with isHdStatus. setRemoteHdIfVip handles a user toggle: non-VIP users
 * are sent to the purchase page first, and the choice is pushed to the server without waiting for
 * a result.
 */
package com.braletor.vakie.setting

import android.annotation.SuppressLint
import android.content.Context
import com.braletor.plugin.retrofit.AppRetrofit
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.event.EventRecorder
import com.braletor.vakie.router.TemplateExportMgr
import com.braletor.vakie.router.iap.IapProxy
import com.braletor.vakie.utils.ActivityUtils
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.ResumeHelper
import com.elnerex.mobile.component.sharedpref.VivaSharedPref
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.HashMap
import java.util.concurrent.TimeUnit

object HdSettingManager {
    fun loadUserHd(): Single<Boolean> {
        // Non-VIP users skip the request and get false, the same answer isHdStatus gives them.
        if (IapProxy.isVip().not()) return Single.just(false)
        // The onErrorReturnItem fallback is read when this chain is built, so any failure returns
        // the status stored at call time.
        return AppRetrofit.async4Api(TemplateApi::class.java)
            .flatMap(ConfigFetchMapper)
            .flatMap(ConfigResultMapper)
            .onErrorReturnItem(isHdStatus())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @SuppressLint("CheckResult")
    fun setHdStatus(isHd: Boolean) {
        // The effective status from before the write is compared with the requested value, not
        // with isHdStatus afterwards.
        val before = isHdStatus()
        VivaSharedPref.newInstance(ApplicationHolder.getApplication()!!.applicationContext, "SettingPreference").setBoolean(
            "IS1080", isHd
        )
        // Each call builds its own stream, so debounce never merges separate calls.
        Observable.just(isHd)
            .debounce(500, TimeUnit.MILLISECONDS)
            .subscribe(HdStatusReporter(before, isHd))
    }

    private class HdStatusReporter(private val previousHd: Boolean, private val newHd: Boolean) : Consumer<Boolean> {
        override fun accept(is1080: Boolean) {
            if (previousHd != newHd) {
                EventRecorder.reportResolvingPowerTypeSuccess(if (is1080) "1080P" else "720P")
            }
        }
    }

    private object ConfigFetchMapper : Function<TemplateApi, SingleSource<ApiResponse<HashMap<String, String>>>> {
        override fun apply(it: TemplateApi): SingleSource<ApiResponse<HashMap<String, String>>> {
            return it.getUserVip()
        }
    }

    private object ConfigResultMapper : Function<ApiResponse<HashMap<String, String>>, SingleSource<Boolean>> {
        override fun apply(req: ApiResponse<HashMap<String, String>>): SingleSource<Boolean> {
            val data = req.data
            // Null or empty data becomes an error, which loadUserHd turns into its fallback.
            return if (data.isNullOrEmpty()) Single.error(IllegalStateException())
            else {
                // Any value other than "720" counts as HD, including a missing "resolution" key in
                // a non-empty map.
                setHdStatus("720" != data["resolution"])
                // The result is re-read rather than echoed, so a device without 1080p support
                // yields false even when the server says 1080.
                Single.just(isHdStatus())
            }
        }
    }

    fun isHdStatus(): Boolean {
        // All three must hold: VIP, a stored flag (default false) and 1080p support from the
        // export manager.
        return if (!IapProxy.isVip()) false
        else VivaSharedPref.newInstance(ApplicationHolder.getApplication()!!.applicationContext, "SettingPreference").getBoolean(
            "IS1080", false
        ) && TemplateExportMgr.getInstance().issHD1080pSupport()
    }

    /**
     * Only the server is updated here, and the local IS1080 flag is left unchanged.
     */
    fun setRemoteHdIfVip(cxt: Context, hd: Boolean, callback: (Boolean) -> Unit) {
        if (hd) {
            if (IapProxy.isVip()) {
                callback(true)
                asyncSetRemoteConfig(true)
            } else {
                // For non-VIP users the callback runs only inside the benefits dialog's callback,
                // which is shown after the activity resumes.
                val fragmentActivity = ActivityUtils.findFragmentActivity(cxt)
                IapProxy.launchIapPage(fragmentActivity, false)
                EventRecorder.argsMap.run {
                    clear()
                    put("buy_from", "高清导出")
                }
                ResumeHelper.resume2Continue(fragmentActivity) {
                    IapProxy.launchVipBenifitsDialog(fragmentActivity) {
                        callback(true)
                        asyncSetRemoteConfig(true)
                    }
                }
            }
        } else {
            callback(false)
            asyncSetRemoteConfig(false)
        }
    }

    private fun asyncSetRemoteConfig(is1080: Boolean) {
        // The Disposable is dropped, and EmptyResultConsumer receives the error, so a failure is
        // ignored rather than reported.
        AppRetrofit.async4Api(TemplateApi::class.java)
            .flatMap(ResolutionFetcher(is1080))
            .subscribe(EmptyResultConsumer)
    }

    private class ResolutionFetcher(private val is1080: Boolean) : Function<TemplateApi, SingleSource<ApiResponse<HashMap<String, Any>>>> {
        override fun apply(api: TemplateApi): SingleSource<ApiResponse<HashMap<String, Any>>> {
            // These are the same strings that ConfigResultMapper reads back from "resolution".
            return api.chooseResolution(if (is1080) "1080" else "720")
        }
    }

    private object EmptyResultConsumer : BiConsumer<ApiResponse<HashMap<String, Any>>, Throwable> {
        override fun accept(t: ApiResponse<HashMap<String, Any>>?, e: Throwable?) {
            // the result and any error are ignored
        }
    }
}
