/*
 * For H5-type templates, fetches the app config cache-first, parses its JSON payload into the
 * template config, and reads the prenote H5 address. It then opens that address with the
 * template's product id appended as a hash route. Other templates run the supplied callback
 * instead. The chain is tied to the activity's lifetime through untilDestroy.
 */
package com.braletor.vakie.detail

import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.braletor.plugin.retrofit.createSingleApi
import com.braletor.plugin.retrofit.settings.AppConfig
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.AppConfig as TemplateConfig
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.h5.visitH5Url
import com.braletor.vakie.utils.untilDestroy
import com.braletor.vakie.utils.observer.DefaultSingleObserver
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

internal object TemplatePrenoteHelper {
    /**
     * Steps run in order: create the API, fetch the config, parse it, then extract the address.
     * The first observeOn comes before the maps, so parsing runs on the main thread.
     */
    private fun loadPrenote(activity: FragmentActivity): Single<String> {
        return createSingleApi<TemplateApi>()
                .flatMap(PrenoteFetchFunc)
                .observeOn(AndroidSchedulers.mainThread())
                .map(PrenoteParseFunc)
                .map(PrenoteExtractFunc)
                .observeOn(AndroidSchedulers.mainThread())
                .untilDestroy(activity)
    }

    fun showPrenote(templateDetailActivity: TemplateDetailActivity, data: TemplateInfo, function: () -> Boolean) {
        if (data.isH5Type()) {
            loadPrenote(templateDetailActivity).subscribe(PrenoteCallback(data))
        } else {
            // The Boolean returned by the callback is ignored.
            function.invoke()
        }
    }


    /**
     * 预告H5源
     */
    private object PrenoteFetchFunc : Function<TemplateApi,
            Single<ApiResponse<String>>> {

        override fun apply(t: TemplateApi): Single<ApiResponse<String>> {
            // configName comes from the plugin's AppConfig, not from the TemplateConfig bean
            // imported under an alias.
            return t.getConfigWithLangCacheFirst(AppConfig.configName);
        }
    }

    private object PrenoteParseFunc : Function<ApiResponse<String>, ApiResponse<TemplateConfig>> {

        override fun apply(t: ApiResponse<String>): ApiResponse<TemplateConfig> {
            return ApiResponse<TemplateConfig>().apply {
                this.code = t.code
                // The anonymous TypeToken supplies the target type; only data is parsed, while
                // code and message are copied unchanged.
                this.data = Gson().fromJson(t.data, object : TypeToken<TemplateConfig>() {}.type)
                this.message = t.message
            }
        }

    }

    private object PrenoteExtractFunc : Function<ApiResponse<TemplateConfig>, String> {

        override fun apply(data: ApiResponse<TemplateConfig>): String {
            return data.data.template_prenote_h5
        }

    }

    private class PrenoteCallback(private val data: TemplateInfo) : DefaultSingleObserver<String>() {

        override fun onSuccess(t: String) {
            // A base address "p" and product id 42 give "p#/42".
            visitH5Url(t + "#/" + data.templateProductId)
        }
    }
}
