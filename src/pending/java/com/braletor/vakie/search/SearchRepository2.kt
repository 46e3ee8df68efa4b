package com.braletor.vakie.search

import b.a.k
import com.braletor.plugin.retrofit.createObservableApi
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.TemplateGroup

object SearchRepository2 {

    fun search(category: String?, key: String): k<ApiResponse<List<TemplateGroup>>> {
        // category may be null and is passed to listGroupsByCategory unchanged, together with the
        // key.
        val listIO =
            TemplateApi::class.createObservableApi().b { it.listGroupsByCategory(category, key) }
        val listMain = listIO.a(b.a.a.b.a_2.a())
        return listMain
    }

}
