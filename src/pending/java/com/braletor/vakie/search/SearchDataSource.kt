package com.braletor.vakie.search

import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.PageResult
import com.braletor.vakie.bean.TemplateInfo
import java.util.ArrayList

/**
 * Source of paged template lists for the search screens.
 */
interface SearchDataSource {
    /**
     * The meaning of query depends on the implementation, and one implementation ignores it.
     */
    suspend fun getData(query: String?, page: Int, pageSize: Int): ApiResponse<PageResult<ArrayList<TemplateInfo>>>
}
