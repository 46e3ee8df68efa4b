package com.braletor.vakie.api

import com.braletor.plugin.retrofit.async4Api2
import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.TemplateGroup
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

object TemplateRepository {

    fun listGroups(key: String): Observable<ApiResponse<List<TemplateGroup>>> {
        // The key is passed unchanged to TemplateApi.listGroups, and the main-thread scheduler is applied
        // last.
        return TemplateApi::class.async4Api2
            .flatMap { it.listGroups(key) }
            .observeOn(AndroidSchedulers.mainThread())
    }
}
