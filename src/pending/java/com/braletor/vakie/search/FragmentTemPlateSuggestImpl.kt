/*
 * Implements SearchDataSource by fetching a fixed template group through TemplateApi, whatever the
 * user typed.
 */
package com.braletor.vakie.search

import com.braletor.plugin.retrofit.suspendApi
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.PageResult
import com.braletor.vakie.bean.TemplateInfo
import java.util.ArrayList

class FragmentTemPlateSuggestImpl : SearchDataSource {

    override suspend fun getData(query: String?, page: Int, pageSize: Int): ApiResponse<PageResult<ArrayList<TemplateInfo>>> {
        val api = suspendApi(TemplateApi::class)
        // The query parameter is never used and the group name is a constant, so calls with the
        // same page and pageSize always make the same request.
        return api.suspendPageTemplateByGroupId(
            group = "quyingapp_search_recommend", page = page, pageSize = pageSize
        )
    }
}
