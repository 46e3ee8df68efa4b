/*
 * Loads further pages of template records for the group held in keyword and appends them to the
 * list supplied through setItems. The next page number comes from the list's current size.
 * loadMore runs each fetch under a mutex, so concurrent callers fetch one page at a time. Once a
 * response reports no more data, every later call returns false.
 */
package com.braletor.vakie.detail

import android.util.Log
import com.braletor.plugin.retrofit.createApiSuspend
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.bean.TemplateInfo
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PagedItemLoader {
    private var items: ArrayList<TemplateInfo>? = null
    var keyword: String? = null
    private var hasMore = true
    private var lastPage = -1
    private val loadMutex = Mutex()

    fun setItems(items: ArrayList<TemplateInfo>?) {
        this.items = items
    }

    fun getItems(): List<TemplateInfo>? {
        return items
    }

    suspend fun getItem(index: Int): TemplateInfo? {
        return items?.getOrNull(index)
    }

    private suspend fun fetchPage(): Boolean {
        if (keyword == null) return false
        if (!hasMore) return false
        val items = this.items ?: return false
        // 计算新的页码
        val pageNum = (items.size + 10 - 1) / 10 + 1
        Log.e("pageNo", "pageNo"+"  "+pageNum+"  "+lastPage+"   "+items.size)
        // With 20 items the derived page is 3. If the list has not grown since the last fetch, the
        // same page comes out again and the call returns false instead of re-requesting it.
        if (lastPage == pageNum) {
            return false
        }

        // The first parameter keeps its default value
        val item = createApiSuspend<TemplateApi>().pageTemplateByGroupIdCacheFirst(templateGroupId = keyword, current = pageNum, pageSize = 10)
        val data = item.data
        if (data == null) {
            return false
        }

        // This compares against the size before this page's records are added, and records are
        // appended only when it is true.
        val hasMoreData = data.total > items.size && data.current <= data.pages
        hasMore = hasMoreData
        lastPage = pageNum
        if (hasMoreData) {
            data.records?.let { items.addAll(it) }
        }
        return hasMore
    }

    suspend fun loadMore():Boolean {
        Log.e("loadMore","loadMore loadMore loadMore loadMore")
        // The lock serialises fetches, so two callers cannot derive the same page from the same
        // list size at once.
        loadMutex.withLock {
            val fetchPage = fetchPage()
            return fetchPage
        }
    }

    companion object

}
