/*
 * Implements SearchDataSource by fetching one page of templates from TemplateApi, using the query
 * string as the id to look up.
 */
package com.braletor.vakie.search

import com.braletor.plugin.retrofit.suspendApi
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.PageResult
import com.braletor.vakie.bean.TemplateInfo
import java.util.ArrayList

class FragmentTemPlateGroupImpl : SearchDataSource {

    override suspend fun getData(query: String?, page: Int, pageSize: Int): ApiResponse<PageResult<ArrayList<TemplateInfo>>> {
        val api = suspendApi(TemplateApi::class)
        // The query is passed unchanged as id, so a null query reaches the request as a null id;
        // page and pageSize pass straight through.
        return api.suspendPageTemplateByGroupId(
            id = query, page = page, pageSize = pageSize
        )
    }
}
