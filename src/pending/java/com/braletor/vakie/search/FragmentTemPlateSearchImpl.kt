/*
 * Implements SearchDataSource by running a paged template search through TemplateApi with the
 * user's query.
 */
package com.braletor.vakie.search

import com.braletor.plugin.retrofit.suspendApi
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.PageResult
import com.braletor.vakie.bean.TemplateInfo
import java.util.ArrayList

class FragmentTemPlateSearchImpl : SearchDataSource {


    override suspend fun getData(query: String?, page: Int, pageSize: Int): ApiResponse<PageResult<ArrayList<TemplateInfo>>> {
        val api = suspendApi(TemplateApi::class)
        // The arguments are positional: query, page, the fixed string "16", then pageSize, so
        // every search sends the same constant in third place.
        return api.searchTemplates(
            query, page, "16", pageSize
        )
    }
}
