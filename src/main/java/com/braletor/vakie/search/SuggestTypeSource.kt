/*
 * Fetches a page of templates for a fixed recommendation group id and ignores the keyword, so
 * suggestion requests for the same page and size ask for the same group.
 */
package com.braletor.vakie.search

import com.braletor.plugin.retrofit.createApiSuspend
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.PageResult
import com.braletor.vakie.bean.TemplateInfo

class SuggestTypeSource : SearchService {
    override suspend fun fetchSearchResult(
        keyword: String?,
        page: Int,
        pageSize: Int
    ): ApiResponse<PageResult<ArrayList<TemplateInfo>>> {
        return createApiSuspend<TemplateApi>().susPageTemplateByGroupId(
            "quyingapp_search_recommend",
            current = page,
            pageSize = pageSize
        )
    }
}
