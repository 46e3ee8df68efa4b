/*
 * Declares the suspend call that fetches one page of template search results for a keyword, page
 * and page size.
 */
package com.braletor.vakie.search

import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.PageResult
import com.braletor.vakie.bean.TemplateInfo

interface SearchService {
    suspend fun fetchSearchResult(
        keyword: String?,
        page: Int,
        pageSize: Int
    ): ApiResponse<PageResult<ArrayList<TemplateInfo>>>
}
