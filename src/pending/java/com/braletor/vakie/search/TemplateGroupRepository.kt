/*
 * Fetches a category's template groups by flat-mapping the Api instance from async4Api2 through
 * TemplateGroupFetcher into listGroupsByCategory. The response is then delivered on the Android
 * main thread.
 */
package com.braletor.vakie.search

import com.braletor.plugin.retrofit.async4Api2
import com.braletor.vakie.api.Api
import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.TemplateItem
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

/**
 * Template Group repository.
 */
object TemplateGroupRepository {
    fun getTemplateGroup(
        category: String?,
        key: String
    ): Observable<ApiResponse<List<TemplateItem>>> {
        // observeOn comes after flatMap, so subscribers get the response on the main thread
        // whichever thread the request ran on.
        return Api::class.async4Api2
            .flatMap(TemplateGroupFetcher(category,key)).observeOn(AndroidSchedulers.mainThread())
    }

    private class TemplateGroupFetcher(private val category: String?,private val key: String)
        : Function<Api, ObservableSource<out ApiResponse<List<TemplateItem>>>> {

        override fun apply(t: Api): ObservableSource<out ApiResponse<List<TemplateItem>>>
                = t.listGroupsByCategory(category,key)
    }
}
