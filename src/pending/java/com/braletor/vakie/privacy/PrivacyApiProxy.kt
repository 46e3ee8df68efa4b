/*
 * Asks the server for the current privacy text and, when the user must accept a newer version,
 * shows a privacy dialog. queryPrivacyApi builds the POST body from the stored privacy version and
 * returns a Single subscribed on the io scheduler. checkNeedShowPrivacyDialog subscribes to that
 * Single, decodes the first entry's content, and compares its publish time and version against
 * FlagStore. Failures in request building, in the call or in response handling are logged and
 * otherwise ignored.
 */
package com.braletor.vakie.privacy

import android.app.Activity
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.Log
import com.google.gson.Gson
import com.braletor.vakie.utils.FlagStore
import com.dordeno.mobile.platform.httpcore.PostParamsBuilder
import com.dordeno.mobile.platform.httpcore.DordeNoHttpCore
import com.dordeno.mobile.platform.util.HttpLogger
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.jvm.JvmStatic

object PrivacyApiProxy {

    /**
     * 检查是否需要显示隐私协议弹窗
     */
    @JvmStatic
    fun checkNeedShowPrivacyDialog(activity: Activity) {
        PrivacyApiProxy.queryPrivacyApi()
            .subscribe(object : Consumer<PrivacyApiResponse> {
                @Throws(Exception::class)
                override fun accept(privacyApiResponse: PrivacyApiResponse) {
                    try {
                        Log.e("checkNeedShowPrivacy","${privacyApiResponse.message}   ${privacyApiResponse.data}")
                        val data = privacyApiResponse.data
                        // Only the first entry of a successful code-200 response with a non-empty
                        // data list is used; any other response ends without a dialog.
                        if (privacyApiResponse.success && privacyApiResponse.code == 200 && data != null) {
                            if (data.isNotEmpty()) {
                                val privacyStr = Base64GzipDecoder.uncompress(data[0].content)
                                if (privacyStr.isEmpty()) {
                                    return
                                }
                                val publishTime = data[0].publishTime
                                val version = data[0].version
                                HttpLogger.debug(
                                    "checkNeedShowPrivacyDialog publishTime",
                                    "publishTime " + publishTime + "  UserAgreePrivacyTime " + FlagStore.getUserAgreePrivacyTime()
                                )
                                // If the user agreed after this text was published, the stored
                                // version catches up to the server's and no dialog is shown. For
                                // example, an agreement at 2000 against a publish time of 1500
                                // returns here, while equal times fall through to the version
                                // check.
                                if (FlagStore.getUserAgreePrivacyTime() > publishTime) {
                                    FlagStore.setPrivacyVersion(version)
                                    return
                                }
                                //需要强制更新用户协议
                                if (FlagStore.getPrivacyVersion() < version) {
                                    // Nothing in this chain moves the callback to the main thread,
                                    // so HTML parsing and dialog creation run on the main
                                    // dispatcher.
                                    CoroutineScope(Dispatchers.Main).launch {
                                        val spanned: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            Html.fromHtml(privacyStr, Html.FROM_HTML_MODE_LEGACY)
                                        } else {
                                            Html.fromHtml(privacyStr)
                                        }
                                        // Any extend value containing "1" selects the extended
                                        // dialog; other values get the plain one.
                                        if (data[0].extend.contains("1")) {
                                            PrivacyDialogs.showExtendPrivacyDialog(activity, spanned, version)
                                        } else {
                                            PrivacyDialogs.showPrivacyDialog(activity, spanned, version)
                                        }
                                    }

                                }
                            }
                        }
                    } catch (e: Exception) {
                        HttpLogger.debug("checkNeedShowPrivacyDialog exception", e.message)
                    }
                }
            }, object: Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    HttpLogger.debug("checkNeedShowPrivacyDialog exception", t.message)
                }
            })
    }

    @JvmStatic
    fun queryPrivacyApi(): Single<PrivacyApiResponse> {
        try {
            val gson = Gson()
            // Gson serialises PrivacyApiContent with the stored privacy version, and the result is
            // reparsed into a JSONObject for PostParamsBuilder.
            val jSONObject = gson.toJson(PrivacyApiContent(1, FlagStore.getPrivacyVersion()))
            val JsonParam = JSONObject(jSONObject)
            Log.e("checkNeedShowPrivacy","queryPrivacyApi jsonObject->e=$JsonParam")
            val privacyService: PrivacyApiService = DordeNoHttpCore.getServiceInstance(
                PrivacyApiService::class.java, "/api/rest/support/content/release"
            ) as PrivacyApiService
            val body = PostParamsBuilder.buildRequestBody("/api/rest/support/content/release", JsonParam)
            return privacyService.queryPrivacy(body)
                .subscribeOn(Schedulers.io())
        } catch (e: Exception) {
            HttpLogger.errorWithThrowable("DordeNoHttpCore", "queryPrivacyApi->e=" + e.message, e)
            return Single.error(e)
        }
    }
}
