/*
 * Returns the template-group search for a category and key: the API object arrives as an
 * Observable, is flat-mapped into the listing call, and results are observed on the Android main
 * thread.
 */
package com.braletor.vakie.search

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.braletor.plugin.retrofit.createObservableApi
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.TemplateGroup

object SearchRepository2 {

    fun search(category: String?, key: String): Observable<ApiResponse<List<TemplateGroup>>> {
        val listIO =
            TemplateApi::class.createObservableApi().flatMap { it.listGroupsByCategory(category, key) }
        val listMain = listIO.observeOn(AndroidSchedulers.mainThread())
        return listMain
    }

}
