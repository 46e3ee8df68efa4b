/*
 * Fetches one page of keyword search results through TemplateApi.searchPages. The page and page
 * size are passed through unchanged, together with a fixed "16" argument.
 */
package com.braletor.vakie.search

import com.braletor.plugin.retrofit.createApiSuspend
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.PageResult
import com.braletor.vakie.bean.TemplateInfo

class SearchTypeSource : SearchService {
    override suspend fun fetchSearchResult(
        keyword: String?,
        page: Int,
        pageSize: Int
    ): ApiResponse<PageResult<ArrayList<TemplateInfo>>> {
        return createApiSuspend<TemplateApi>().searchPages(keyword, page, "16", pageSize)
    }
}
