/*
 * Holds a group's template list and grows it page by page from TemplateApi. Callers set
 * templateGroupId and seed the list with setDatas before loading. Otherwise loadMore returns false
 * without a request. loadMore runs requests one at a time under a mutex. The next page number
 * comes from how many items are loaded, and hasMore and currentPage decide whether another request
 * is made.
 */
package com.braletor.vakie.detail

import android.util.Log
import com.braletor.plugin.retrofit.suspendApi
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.bean.Page
import com.braletor.vakie.bean.TemplateInfo
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TemplateProvider {
    companion object {
        private const val PAGE_SIZE = 10
    }

    internal var templateGroupId: String? = null
    private var datas: ArrayList<TemplateInfo>? = null

    private var hasMore: Boolean = true
    private var currentPage: Int = -1

    private val mutex: Mutex = Mutex()

    internal fun setDatas(datas: ArrayList<TemplateInfo>?) {
        this.datas = datas
    }

    fun getTemplates(): List<TemplateInfo>? {
        return datas
    }

    suspend fun getTemplate(index: Int): TemplateInfo? {
        return datas?.getOrNull(index)
    }

    private suspend fun requestData(): Boolean {
        if (templateGroupId == null) {
            return false
        }
        if (!hasMore) {
            return false
        }
        val list = datas ?: return false
        // Next page to request, derived from how many items are already loaded
        val pageNo = (list.size + PAGE_SIZE - 1) / PAGE_SIZE + 1
        Log.e("pageNo", "pageNo  ${pageNo}  ${currentPage}   ${list.size}")
        // A matching page means no records were added since the last request, so the same page is
        // not fetched again.
        if (currentPage == pageNo) {
            return false
        }
        val api = suspendApi<TemplateApi>()
        val res = api.suspendPageTemplateByGroupId(
            groupId = templateGroupId,
            pageIndex = pageNo,
            pageSize = PAGE_SIZE
        )
        res.data
            ?: return false
        val data: Page<TemplateInfo> = res.data!!
        // Compared with the count from before this page's records are appended.
        hasMore = data.total > list.size
                && data.current <= data.pages
        currentPage = pageNo
        if (hasMore) {
            data.records?.let {
                list.addAll(it)
            }
        }
        return hasMore
    }

    suspend fun loadMore(): Boolean {
        Log.e("loadMore", "loadMore loadMore loadMore loadMore")
        // Serializes requests so concurrent callers cannot read the same list size and fetch the
        // same page.
        mutex.withLock {
            return requestData()
        }
    }
}
