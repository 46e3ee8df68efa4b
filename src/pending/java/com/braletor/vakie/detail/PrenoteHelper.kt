/*
 * Decides how a template detail is opened: H5 templates fetch a config entry and open it in the
 * hybrid launcher, while other templates run the caller's function. The fetch chain starts from
 * TemplateApi, asks for the config through PrenoteRequestMapper, turns the JSON string body into
 * VakieConfigData with PrenoteResponseMapper, and takes template_prenote_h5 with
 * PrenoteUrlExtractor. The chain is bound to the activity by untilDestroy and ends in
 * PrenoteSaveCallback.
 */
package com.braletor.vakie.detail

import androidx.fragment.app.FragmentActivity
import b.a.a.b.a_2
import b.a.d.g
import b.a.s
import b.a.x
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.braletor.plugin.retrofit.async4Api
import com.braletor.plugin.retrofit.config.ConfigKeys
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.bean.VakieConfigData
import com.braletor.vakie.h5.HybridLauncher
import com.braletor.vakie.utils.untilDestroy
import com.braletor.vakie.utils.rx.SimpleSingleObserver

object PrenoteHelper {
    private fun getH5JumpConfig(activity: FragmentActivity): s<String> {
        val request = TemplateApi::class.async4Api
        return request.a(PrenoteRequestMapper)
                .a(a_2.a())
                .b(PrenoteResponseMapper)
                .b(PrenoteUrlExtractor)
                .a(a_2.a())
                .untilDestroy(activity)
    }

    fun hookPreIfNeeded(activity: TemplateDetailActivity, data: TemplateInfo, function: () -> Boolean) {
        if (data.isH5Type()) {
            getH5JumpConfig(activity).b(PrenoteSaveCallback(data))
        } else {
            // The Boolean returned by function is not used here.
            function()
        }
    }

    class PrenoteSaveCallback(private val data: TemplateInfo) : SimpleSingleObserver<String>() {
        override fun onSuccess(t: String) {
            // A config value U and templateProductId 42 open U#/42.
            HybridLauncher.open(t + "#/" + data.templateProductId)
        }
    }

    /**
     * 跳转链接转换器
     */
    object PrenoteUrlExtractor : g<ApiResponse<VakieConfigData>, String> {
        override fun apply(data: ApiResponse<VakieConfigData>): String {
            return data.data.template_prenote_h5
        }
    }

    /**
     * 请求结果转换器
     */
    object PrenoteResponseMapper : g<ApiResponse<String>, ApiResponse<VakieConfigData>> {
        override fun apply(d: ApiResponse<String>): ApiResponse<VakieConfigData> {
            val result = ApiResponse<VakieConfigData>()
            result.code = d.code
            // Only data is parsed from the JSON string; code and message are copied unchanged.
            result.data = Gson().fromJson(d.data, PrenoteTypeToken().type)
            result.message = d.message
            return result
        }

        class PrenoteTypeToken : TypeToken<VakieConfigData>()
    }

    /**
     * 请求参数设置器
     */
    object PrenoteRequestMapper : g<TemplateApi, x<ApiResponse<String>>> {
        override fun apply(t: TemplateApi): x<ApiResponse<String>> {
            return t.getConfigCacheFirst(ConfigKeys.getKeyConfig())
        }
    }
}
