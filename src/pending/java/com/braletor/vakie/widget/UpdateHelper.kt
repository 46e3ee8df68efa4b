/*
 * Fetches the app's version configuration, caches it in memory and in shared preferences, and
 * shows an update dialog when the installed version is behind. requestUpdate returns the in-memory
 * response when one is set. Otherwise it chains getAsync4Api through ApiRequestMapper,
 * ResponseCacheMapper and ErrorFallbackMapper, and the last of these falls back to the stored copy
 * through getCache. ResponseCacheMapper writes both the preference entry and updateDataVakie, so
 * later calls skip the network. checkUpdate passes the result to UpdateCheckCallback, which picks
 * a forced dialog, an optional dialog or the caller's function.
 */
package com.braletor.vakie.widget

import androidx.fragment.app.FragmentActivity
import b.a.a.b.a_2
import b.a.d.f
import b.a.d.g
import b.a.s
import b.a.x
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.braletor.plugin.retrofit.config.ConfigKeys
import com.braletor.plugin.retrofit.getAsync4Api
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.VakieConfigData
import com.braletor.vakie.update.UpdateDialog
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.AppInfo
import com.braletor.vakie.utils.ToastUtils
import com.braletor.vakie.utils.VersionUtils
import com.elnerex.mobile.component.sharedpref.IVivaSharedPref
import com.elnerex.mobile.component.sharedpref.VivaSharedPref
import kotlin.reflect.KFunction

object UpdateHelper{

    private var cache: ApiResponse<VakieConfigData>? = null

    /**
     * Only ResponseCacheMapper assigns this, and only when the parsed data is non-null, so failed
     * or empty responses leave it null and the next requestUpdate goes to the network again.
     */
    var updateDataVakie: ApiResponse<VakieConfigData>? = null
        set(value) {
            field = value
            cache = value
        }

    fun getCache(): ApiResponse<VakieConfigData> {
        val pref = VivaSharedPref.newInstance(ApplicationHolder.getApplication().applicationContext,"VersionUpdate")

        // With nothing stored, "{}" still parses to an ApiResponse rather than null, so the
        // fallback path always has a value to return.
        val json = pref.getString("VersionData","{}")
        //最新版本缓存到本地，防止断网时，能够读取到上次的升级状态
        return Gson().fromJson(json, CacheTypeToken().type)
    }

    /**
     * The subclass keeps the full generic type so Gson can rebuild the nested
     * ApiResponse<VakieConfigData>.
     */
    class CacheTypeToken : TypeToken<ApiResponse<VakieConfigData>>() {}

    fun requestUpdate(): s<ApiResponse<VakieConfigData>> {
        if (updateDataVakie != null) {
            return s.a(updateDataVakie!!)
        }
        val pref = VivaSharedPref.newInstance(ApplicationHolder.getApplication().applicationContext,"VersionUpdate")

        return getAsync4Api(TemplateApi::class)
                .a(ApiRequestMapper)//任务的切换，将apt的网络请求结果映射到ResponseCacheMapper中去
                .b(ResponseCacheMapper(pref))//将映射的结果缓存到本地
                .c(ErrorFallbackMapper)//当请求/映射失败时，走一套回复流程，防止整个流程断掉，不至于没有视图更新
                .a(a_2.a())              //最终回复给主线程，让页面做更新
    }

    object ApiRequestMapper : g<TemplateApi, x<ApiResponse<String>>> {
        override fun apply(t: TemplateApi): x<ApiResponse<String>> {
            return t.getConfig(ConfigKeys.keyConfig)
        }
    }

    class ResponseCacheMapper(private val pref: IVivaSharedPref) : g<ApiResponse<String>, ApiResponse<VakieConfigData>> {
        override fun apply(d: ApiResponse<String>): ApiResponse<VakieConfigData> {
            val resp = ApiResponse<VakieConfigData>()
            resp.code = d.code
            // The payload arrives as a JSON string and is parsed a second time into
            // VakieConfigData, while code and message are copied unchanged.
            resp.data = Gson().fromJson(d.data, DataTypeToken().type)
            resp.message = d.message

            // A response without data is passed on but neither persisted nor kept in memory, so an
            // earlier good cache is not overwritten.
            if (resp.data != null) {
                pref.setString("VersionData",Gson().toJson(resp))
                updateDataVakie = resp
            }
            return resp
        }

        class DataTypeToken : TypeToken<VakieConfigData>() {}
    }

    object ErrorFallbackMapper : g<Throwable, ApiResponse<VakieConfigData>> {
        override fun apply(e: Throwable): ApiResponse<VakieConfigData> {
            return getCache()
        }
    }

    fun checkUpdate(activity: FragmentActivity, function: KFunction<Unit>? = null) {
        requestUpdate().a(UpdateCheckCallback(activity, function), IgnoreErrorConsumer)
    }

    // Errors of the update check are ignored
    object IgnoreErrorConsumer : f<Throwable> {
        override fun accept(e: Throwable) {}
    }

    class UpdateCheckCallback(private val activity: FragmentActivity, private val function: KFunction<Unit>?) : f<ApiResponse<VakieConfigData>> {
        override fun accept(response: ApiResponse<VakieConfigData>) {
            // With no android section or version, nothing is shown and function is not invoked.
            if (response.data?.android?.version == null) {
                return
            }
            val release = response.data?.android!!

            // The minimum_version check runs first, so a forced dialog wins and isNewVersion is
            // never consulted in that case.
            val needForceUpdate = VersionUtils.instance.mustUpdate(release.minimum_version, AppInfo.instance.getAppVersionName(activity))
            val mDialog:UpdateDialog

            if (needForceUpdate) {
                mDialog = UpdateDialog(activity, release.update_content, true)
                mDialog.show()
                return
            }

            val needUpdate = VersionUtils.instance.isNewVersion(release.version, AppInfo.instance.getAppVersionName(activity))

            if (needUpdate) {
                mDialog = UpdateDialog(activity, release.update_content, false)
                mDialog.show()
                return
            }

            // Reached only when neither dialog was shown, meaning the installed version is
            // current.
            function?.let { (it as () -> Unit).invoke() }
        }

    }

    fun noNeedUpdate() {
        ToastUtils.showToast(ApplicationHolder.getApplication(), "Is currently the latest version")
    }

}
