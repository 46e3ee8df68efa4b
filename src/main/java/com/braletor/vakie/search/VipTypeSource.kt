/*
 * Fetches a page of templates from the group named by AppConfig.vipName and ignores the keyword.
 * The page and pageSize arguments map to the API's current and pageSize parameters.
 */
package com.braletor.vakie.search

import com.braletor.plugin.retrofit.createApiSuspend
import com.braletor.plugin.retrofit.settings.AppConfig
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.PageResult
import com.braletor.vakie.bean.TemplateInfo

class VipTypeSource : SearchService {
    override suspend fun fetchSearchResult(
        keyword: String?,
        page: Int,
        pageSize: Int
    ): ApiResponse<PageResult<ArrayList<TemplateInfo>>> {
        return createApiSuspend<TemplateApi>().susPageTemplateByGroupId(
            AppConfig.vipName,
            current = page,
            pageSize = pageSize
        )
    }
}
