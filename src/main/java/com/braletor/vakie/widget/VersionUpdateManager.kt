/*
 * Fetches the app's version config, keeps it in memory and in shared preferences, and shows an
 * update dialog when the running version is older. fetchUpdateData returns the in-memory response
 * if there is one. Otherwise it requests the config string through TemplateApi, parses it into
 * AppConfig and stores it, and on any error in that chain it returns the stored preference copy.
 * checkUpdate subscribes to that Single and hands the result to UpdateCheckConsumer, which shows a
 * forced or optional dialog or runs the caller's callback.
 */
package com.braletor.vakie.widget

import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.braletor.plugin.retrofit.config.RetrofitConfig
import com.braletor.plugin.retrofit.createSingleApi
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.AppConfig
import com.braletor.vakie.update.UpdateDialog
import com.braletor.vakie.utils.AppVersionHelper
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.ToastUtils
import com.braletor.vakie.utils.VersionChecker
import com.elnerex.mobile.component.sharedpref.IVivaSharedPref
import com.elnerex.mobile.component.sharedpref.VivaSharedPref
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import kotlin.reflect.KFunction0

/**
 * 版本更新管理器
 */
object VersionUpdateManager {
    /** Callers reach the manager as VersionUpdateManager.instance. */
    val instance get() = this

    /**
     * 保存最新的更新数据
     */
    private var updateData: ApiResponse<AppConfig>? = null
    private var cachedUpdate: ApiResponse<AppConfig>? = null

    /**
     * 获取更新数据
     */
    fun getUpdateData(): ApiResponse<AppConfig>? {
        return updateData
    }

    /**
     * 保存更新数据
     */
    fun setUpdateData(data: ApiResponse<AppConfig>?) {
        updateData = data
        cachedUpdate = data
    }

    /**
     * 获取更新数据
     */
    fun fetchUpdateData(): Single<ApiResponse<AppConfig>> {

        // 如果当前的版本更新数据不为空，则立刻返回
        if (updateData != null) {
            // Once a successful parse has stored data, later calls make no request until
            // setUpdateData replaces the value.
            return Single.just(updateData!!)
        }
        val context = ApplicationHolder.getApplication().applicationContext
        // 版本数据缓存
        val vivaSharedPref = VivaSharedPref.newInstance(context, "VersionUpdate")
        // Errors from the request or from parsing reach onErrorReturn, so subscribers get the
        // cached response instead. Results are delivered on the main thread, where
        // UpdateCheckConsumer shows its dialogs.
        return createSingleApi(TemplateApi::class)
            .flatMap(ApiRequestMapper())
            .map(CacheUpdateMapper(vivaSharedPref))
            .onErrorReturn(FallbackMapper())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun loadCachedUpdateData(): ApiResponse<AppConfig> {
        val application = ApplicationHolder.getApplication()
        val appContext = application.applicationContext
        val vivaSharedPref = VivaSharedPref.newInstance(appContext, "VersionUpdate")
        // With nothing stored, the "{}" default is parsed, so the fallback still returns a
        // response object rather than an error.
        val json = vivaSharedPref.getString("VersionData", "{}")
        return Gson().fromJson(json, UpdateDataTypeToken().type)
    }

    /**
     * 检查更新
     */
    fun checkUpdate(activity: FragmentActivity, function: KFunction0<Unit>? = null) {
        fetchUpdateData()
            .subscribe(UpdateCheckConsumer(activity, function), ErrorConsumer)
    }
    class UpdateCheckConsumer(
        private val activity: FragmentActivity,
        private val function: KFunction0<Unit>?
    ) : Consumer<ApiResponse<AppConfig>> {

        override fun accept(t: ApiResponse<AppConfig>?) {
            handleUpdateResponse(t)
        }


        private fun handleUpdateResponse(data: ApiResponse<AppConfig>?) {
            // Stops without any action when the response, its data, the android entry or its
            // version is missing. version is used only as this guard.
            val version = data?.data?.android?.version ?: return

            val remoteInfo = data.data?.android!!
            val currentVersion = AppVersionHelper.getVersionName(activity)

            // Order matters: minimum_version is checked first, so a build below the minimum gets
            // the forced dialog even if it is also below version. The callback runs only when
            // neither check finds a newer remote version.
            when {
                // 需要强制升级
                VersionChecker.isRemoteVersionNewer(remoteInfo.minimum_version, currentVersion) -> {
                    UpdateDialog(activity, remoteInfo.update_content, true).show()
                }
                // 可以选择升级
                VersionChecker.isRemoteVersionNewerCheck(remoteInfo.version, currentVersion) -> {
                    UpdateDialog(activity, remoteInfo.update_content, false).show()
                }
                // 已经是最新版本
                else -> function?.invoke()
            }
        }
    }
    /**
     * Drops every error that reaches the subscriber, so checkUpdate then shows nothing and skips
     * the callback.
     */
    object ErrorConsumer : Consumer<Throwable> {

        // 忽略请求错误
        override fun accept(t: Throwable?) {
        }
    }

    /**
     * 显示暂无新版本提示
     */
    fun noNeedUpdate() {
        ToastUtils.showText(ApplicationHolder.getApplication(), "Is currently the latest version")
    }

    /**
     * Gson TypeToken for UpdateData
     */
    class UpdateDataTypeToken : TypeToken<ApiResponse<AppConfig>>()

    /**
     * API 请求映射器
     */
    class ApiRequestMapper : Function<TemplateApi, Single<ApiResponse<String>>> {
        override fun apply(t: TemplateApi): Single<ApiResponse<String>> {
            return requestVersionData(t)
        }

        private fun requestVersionData(t: TemplateApi): Single<ApiResponse<String>> {
            // Sends the request with RetrofitConfig.configName and receives the config payload as
            // a raw string, which CacheUpdateMapper parses later.
            return t.getConfigWithLang(RetrofitConfig.configName)
        }
    }

    /**
     * 缓存更新数据并解析 JSON
     */
    class CacheUpdateMapper(private val pref: IVivaSharedPref) :
        Function<ApiResponse<String>, ApiResponse<AppConfig>> {

        override fun apply(d: ApiResponse<String>): ApiResponse<AppConfig> {
            return parseAndCacheVersion(d)
        }

        private fun parseAndCacheVersion(d: ApiResponse<String>): ApiResponse<AppConfig> {
            val c = ApiResponse<AppConfig>()
            c.code = d.code
            // A null data string gives null data. Malformed JSON throws, and the fallback in
            // fetchUpdateData turns that into the cached response.
            c.data = Gson().fromJson(d.data, UpdateItemTypeToken().type)
            c.message = d.message

            // Only a response with parsed data is written to the "VersionData" preference and to
            // memory, so a response without data never replaces an older cache.
            if (c.data != null) {
                // 缓存数据
                pref.setString("VersionData", Gson().toJson(c))
                setUpdateData(c)
            }

            return c
        }

        /**
         * Gson TypeToken for UpdateItem
         */
        class UpdateItemTypeToken : TypeToken<AppConfig>()
    }

    /**
     * 备用映射器 - 当请求失败时使用缓存
     */
    class FallbackMapper : Function<Throwable, ApiResponse<AppConfig>> {

        override fun apply(it: Throwable): ApiResponse<AppConfig> {
            return fallbackToCache(it)
        }

        /**
         * The throwable is not inspected, and every error gets the last stored response.
         */
        private fun fallbackToCache(it: Throwable): ApiResponse<AppConfig> {
            return loadCachedUpdateData()
        }
    }
}
