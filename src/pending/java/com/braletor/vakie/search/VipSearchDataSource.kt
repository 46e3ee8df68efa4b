/*
 * Supplies paged TemplateInfo results by querying TemplateApi with the VIP config key from
 * ConfigKeys.
 */
package com.braletor.vakie.search

import com.braletor.plugin.retrofit.config.ConfigKeys
import com.braletor.plugin.retrofit.suspendApi
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.PageResult
import com.braletor.vakie.bean.TemplateInfo

class VipSearchDataSource : SearchDataSource {


    /**
     * The keyword argument is never used, so every search returns the same VIP group; pageNo and
     * pageSize are forwarded unchanged to the API call.
     */
    override suspend fun getData(
        keyword: String?,
        pageNo: Int,
        pageSize: Int
    ): ApiResponse<PageResult<ArrayList<TemplateInfo>>> {
        // The second parameter of the API call is left at its default value
        return suspendApi(TemplateApi::class).suspendPageTemplateByGroupId(
            ConfigKeys.getKeyConfigVip(),
            pageNo = pageNo,
            pageSize = pageSize
        )
    }
}
