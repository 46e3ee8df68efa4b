/*
 * Implements SearchService by fetching one page of templates from TemplateApi. The keyword is sent
 * as the template group id, along with the page number and page size.
 */
package com.braletor.vakie.search

import com.braletor.plugin.retrofit.createApiSuspend
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.PageResult
import com.braletor.vakie.bean.TemplateInfo

class SearchRepository : SearchService {
    override suspend fun fetchSearchResult(
        keyword: String?,
        page: Int,
        pageSize: Int
    ): ApiResponse<PageResult<ArrayList<TemplateInfo>>> {
        // The first parameter keeps its default value
        return createApiSuspend(TemplateApi::class).susPageTemplateByGroupId(templateGroupId = keyword, current = page, pageSize = pageSize)
    }
}
