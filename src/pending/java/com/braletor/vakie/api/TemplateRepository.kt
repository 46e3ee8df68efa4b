package com.braletor.vakie.api

import b.a.k
import com.braletor.plugin.retrofit.async4Api2
import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.TemplateGroup
import io.reactivex.android.schedulers.AndroidSchedulers

object TemplateRepository {

    fun listGroups(key: String): k<ApiResponse<List<TemplateGroup>>> {
        // The key is passed unchanged to Api.listGroups, and the main-thread scheduler is applied
        // last.
        return Api::class.async4Api2
            .b { it.listGroups(key) }
            .a(AndroidSchedulers.mainThread())
    }
}
