/*
 * Shows template search results as a two-column staggered grid and pages them in from a data
 * source picked by a type string. The page counter and loadJob are shared by pull-to-refresh and
 * load-more. Refresh resets to page 1 and replaces the list, while load-more appends only records
 * not already shown. On the first tab (position 0), up to three cached hot templates are merged
 * into each page. Callers set arguments with setArgs, then call setSearchType, which clears the
 * list, waits for the lifecycle owner to resume, builds the recycler once and refreshes.
 */
package com.braletor.vakie.search

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.braletor.plugin.retrofit.createApiSuspend
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.PageResult
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.event.EventReporter
import com.braletor.vakie.refresh.RefreshLayout
import com.braletor.vakie.utils.ActivityUtils
import com.braletor.vakie.utils.TimeUtils
import com.braletor.vakie.utils.DensityUtils
import com.braletor.vakie.utils.Logger
import com.braletor.vakie.utils.loading.BrvahLoadMoreView
import com.velnonex.pullrefreshlayout.PullRefreshLayout
import java.lang.ref.WeakReference
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.CancellationException

class ViewTemplate(ctx: Context, attr: AttributeSet) : FrameLayout(ctx, attr) {

    /**
     * A value of 0 turns on the hot-template fetch and merge; the value is also handed to the
     * adapter as extraCount.
     */
    private var position: Int? = null
    /**
     * One-based number of the next page to request; it moves to 2 after a successful refresh and
     * rises by one per non-empty load-more page.
     */
    private var page = 1
    /**
     * Used only as the count requested for the hot-template list.
     */
    private val maxPageSize = 20
    private var pageSize = 10
    /**
     * Chooses the data source and whether requests are keyed by keyword (only "searchType") or by
     * groupCode.
     */
    private var type: String? = null
    private var groupCode: String? = null
    private var keyword: String? = null
    /**
     * Current request; onDataLoad and refreshData return early while it is active, and requestData
     * cancels it before starting another.
     */
    private var loadJob: Job? = null

    companion object {

    }

    fun setArgs(position: Int, groupCode: String, name: String? = null) {
        this.position = position
        this.groupCode = groupCode
        this.keyword = name
    }

    private var dataSource: SearchService? = null
    private val rvData: RecyclerView by lazy { findViewById<RecyclerView>(R.id.rvData) }
    private val rlRefresh: RefreshLayout? by lazy { findViewById<RefreshLayout>(R.id.rlRefresh) }

    init {
        LayoutInflater.from(ctx).inflate(R.layout.fragment_template, this, true)
        bindView(this)
        val lifecycleOwner = ActivityUtils.findLifecycleOwner(context)
        // On destroy the retry action stored in SearchResultHolder is cleared, so the holder no
        // longer keeps a closure over this view and its adapter.
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                SearchResultHolder.setRetryAction(null, false)
            }
        })
    }

    private fun bindView(view: View) {
        page = 1
        when (type) {
            "suggestType" -> {
                dataSource = SearchSourceFactory.createSource("suggestType")
            }

            "groupType" -> {
                dataSource = SearchSourceFactory.createSource("groupType")
            }

            "searchType" -> {
                dataSource = SearchSourceFactory.createSource("searchType")
            }
            "vipType" -> {
                dataSource = SearchSourceFactory.createSource("vipType")
            }
        }
        setupRecycler()
    }

    private fun publishKeyword() {
        EventReporter.reportIndexThemeClick(keyword)
    }

    private fun createAdapter(lifecycleOwner: LifecycleOwner, key: String, clickListener: SearchTemplateAdapter.ItemClickListener): SearchTemplateAdapter {
        val result = SearchTemplateAdapter(WeakReference(lifecycleOwner), key, groupCode, clickListener)
        if (type == "searchType") {

        } else {

        }
        result.extraCount = position
        return result
    }

    private fun setupRecycler() {
        // On API 19 and later, setup is skipped while detached; setSearchType calls this again
        // after the owner resumes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isAttachedToWindow) {
            return
        }
        // The adapter is built only once, so listeners, the layout manager and the item decoration
        // are not added twice on later calls.
        if (rvData?.adapter != null) {
            return
        }
        publishKeyword()
        rvData?.let {
            rlRefresh?.let { layout ->
                layout.setOnRefreshListener(refreshListener)
                layout.setTargetView(layout.findViewById<RecyclerView>(R.id.rvData))
            }
        }
        val key = if (type == "searchType") {
            keyword
        } else {
            groupCode
        }
        // A null key becomes an empty string before it reaches the adapter.
        val adapter = createAdapter(ActivityUtils.findFrgActFromContext(context), key ?: "", ItemClickListener())
        adapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                onDataLoad(adapter)
            }
        })
        adapter.loadMoreModule.loadMoreView = BrvahLoadMoreView()
        // Two vertical columns whose item heights may differ.
        rvData.layoutManager =
            object : StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            }
        rvData.adapter = adapter
        rvData.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Each item gets 5dp on both sides and 10dp below, so neighbouring columns sit
                // 10dp apart; at density 2 that is 10px left, 10px right and 20px bottom.
                outRect.left = DensityUtils.dpToPx(context, 5)
                outRect.right = outRect.left
                outRect.bottom = outRect.left * 2
            }
        })
    }

    private fun onDataLoad(adapter: SearchTemplateAdapter) {
        Logger.error("onDataLoad")
        if (rvData == null) {
            return
        }
        if (loadJob?.isActive == true) {
            return
        }
        requestData(onError = { adapter.loadMoreModule.loadMoreFail() }, onLoaded = { records ->
            if (records.isNotEmpty()) {
                val newRecords = mutableListOf<TemplateInfo>()
                for (r1 in records) {
                    // Keeps only records whose templateProductId is not already in the adapter; if
                    // the adapter holds ids 1–10 and the page returns 9–18, only 11–18 are added.
                    if ((rvData.adapter as? SearchTemplateAdapter)?.data!!.none { it.templateProductId == r1.templateProductId }) {
                        newRecords.add(r1)
                    }
                }
                // The holder receives only the newly added records, not the whole list.
                SearchResultHolder.updateResultList(newRecords)
                (rvData.adapter as? SearchTemplateAdapter)?.addData(newRecords)
                if (page == 1) {
                    rvData.scrollToPosition(0)
                }
                // The page advances only when records arrived; an empty page leaves it as is and
                // ends load-more.
                page++
                (rvData.adapter as? SearchTemplateAdapter)?.loadMoreModule?.loadMoreComplete()
            } else {
                adapter.loadMoreModule.loadMoreEnd(true)
            }
        })
    }

    inner class ItemClickListener : SearchTemplateAdapter.ItemClickListener {
        override fun onItemClick(holder: RecyclerView.ViewHolder?, i: Int) {
            (rvData?.adapter as? SearchTemplateAdapter)?.let { adapter ->
                SearchResultHolder.setSuggestList(adapter.data)
                // Lets another screen load the next page into this same adapter through the
                // holder.
                SearchResultHolder.setRetryAction({
                    Logger.error("onDataLoad1")
                    onDataLoad(adapter)
                }, false)
            }
        }
    }

    /**
     * Inflated without attaching, and kept as one instance so removeHeaderView removes the same
     * view that addHeaderView inserted.
     */
    private val emptyView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.view_search_empty, this, false)
    }

    private val refreshListener = object : PullRefreshLayout.SimpleRefreshListener {
        override fun onRefresh() {
            refreshData()
        }
    }

    private fun refreshData(dataBack: ((Boolean) -> Unit)? = null) {
        if (rvData == null) {
            return
        }
        if (loadJob?.isActive == true) {
            return
        }
        val context = context
        val lifecycleOwner = ActivityUtils.findLifecycleOwner(context)
        page = 1
        com.velnonex.rxlifehelper.LifecycleLauncher.launch(lifecycleOwner) {
            // Only for the SearchConfig.appId group: it counts templates newer than the saved
            // time, stores the count and saves the current time as the new baseline. If no time
            // was saved, nothing is counted.
            if (groupCode == SearchConfig.appId) {
                val lastTime = TimeRecordStore.loadRecord(getContext(), "redPoint")
                if (lastTime != null) {
                    try {
                        val data = createApiSuspend<TemplateApi>().countLatest(SearchConfig.appId, lastTime)
                        SearchConfig.searchCount = data.data.toInt()
                        val latestTime = TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss")
                        TimeRecordStore.saveRecord(getContext(), "redPoint", latestTime)
                    } catch (e: Exception) {
                        // Cancellation is rethrown so that lifecycle cancellation still stops the
                        // coroutine; any other failure is logged and the refresh goes on.
                        if (e is CancellationException) throw e
                        Logger.error("countLatest failed")
                    }
                }
            }
            // Unlike load-more, a refresh replaces the list without deduplication. dataBack
            // receives false when the first page is empty, and loadMoreEnd is called without an
            // argument.
            requestData(onError = {
                rlRefresh?.refreshComplete()
            }) { records ->
                (rvData.adapter as? SearchTemplateAdapter)?.let { adapter ->
                    adapter.setList(records.toMutableList())
                    page++
                }
                if (records.isEmpty()) {
                    dataBack?.invoke(false)
                    (rvData.adapter as? SearchTemplateAdapter)?.loadMoreModule?.loadMoreEnd()
                } else {
                    dataBack?.invoke(true)
                    (rvData.adapter as? SearchTemplateAdapter)?.loadMoreModule?.loadMoreComplete()
                }
                rlRefresh?.refreshComplete()
            }
        }
    }

    private fun requestData(onError: ((Throwable) -> Unit)? = null, onLoaded: (List<TemplateInfo>) -> Unit) {
        val context = context
        val lifecycleOwner = ActivityUtils.findLifecycleOwner(context)
        // Cancelling the previous request keeps an older response from calling onLoaded after a
        // newer request has started.
        loadJob?.cancel()
        loadJob = com.velnonex.rxlifehelper.LifecycleLauncher.launch(lifecycleOwner, onError = onError) {
            var data: ApiResponse<PageResult<ArrayList<TemplateInfo>>>? = null
            val key = if (type == "searchType") {
                keyword
            } else {
                groupCode
            }
            data = dataSource?.fetchSearchResult(key, this@ViewTemplate.page, pageSize)
            // For the first tab on page 1, the hot list is fetched and cached so mergeHotTemplates
            // can read it on this and later pages.
            if (position == 0 && page == 1) {
                val hotData = createApiSuspend<TemplateApi>().listUseLogTopN("16", maxPageSize)
                if (page == 1) {
                    SearchCache.item = hotData.data
                }
            }
            val result = mutableListOf<TemplateInfo>()
            val records = data?.data?.records
            // An empty or missing page skips the merge, so onLoaded gets an empty list and callers
            // treat it as the end.
            if (records != null && records.isNotEmpty()) {
                result.addAll(records)
                mergeHotTemplates(result)
            }
            onLoaded(result)
        }
    }

    /**
     * Inserts up to three cached hot templates whose ids are not on this page, each at its index
     * from hotTemplatePositionList clamped to the current list. With 8 items and a position of 12,
     * the item goes in at index 7; a negative position gives index 0. Callers pass only non-empty
     * lists, so size - 1 is at least 0.
     */
    private fun mergeHotTemplates(list: MutableList<TemplateInfo>) {
        val item = SearchCache.item
        if (position == 0 && item != null) {
            val keptInCache: MutableList<TemplateInfo> = mutableListOf()
            item.templateList
                .filter {
                    !list.map { it.templateProductId }
                        .contains(it.templateProductId) // 保留列表中不重复的项
                }
                .take(3)
                .forEachIndexed { index, element ->
                    if (element != null) {
                        val posInAll = item.hotTemplatePositionList.getOrNull(index)
                        if (posInAll != null) {
                            keptInCache.add(element)
                            val index = posInAll.coerceIn(0, list.size - 1)
                            list.add(index, element)
                        }
                    }
                }
            // The cache is cut down to the inserted items. Later pages may insert them again, and
            // onDataLoad then drops any ids already shown.
            item.templateList.clear()
            item.templateList.addAll(keptInCache)
        }
    }

    /**
     * Sets the type and replaces the data source. For "groupType" the keyword argument becomes
     * groupCode; for "searchType" it becomes keyword. Any other type keeps the current source.
     */
    fun setSearchType(keyword: String? = null, type: String? = null, dataBack: ((Boolean) -> Unit)? = null) {
        this.type = type
        when (type) {
            "groupType" -> {
                val preSearchType = dataSource is SearchRepository
                this.groupCode = keyword
                dataSource = SearchSourceFactory.createSource("groupType")
            }

            "suggestType" -> {
                val preSearchType = dataSource is SuggestTypeSource
                dataSource = SearchSourceFactory.createSource("suggestType")
            }

            "searchType" -> {
                val preSearchType = dataSource is SearchTypeSource
                this.keyword = keyword
                dataSource = SearchSourceFactory.createSource("searchType")
            }
        }
        val context = context
        val observable = ActivityUtils.findLifecycleOwner(context)
        com.velnonex.rxlifehelper.LifecycleLauncher.launch(observable) {
            (rvData?.adapter as? SearchTemplateAdapter)?.let { adapter ->
                // 清除旧的列表数据
                adapter.setList(null)
            }
            // The recycler is set up and the refresh started only after the owner is resumed,
            // after the old list has been cleared.
            com.velnonex.rxlifehelper.LifecycleLauncher.awaitResumed(observable)
            setupRecycler()
            refreshData(dataBack)
        }
    }

    /**
     * The empty view is shown as the first header of the adapter, and does nothing before the
     * adapter exists.
     */
    fun showEmpty(showEmptyView: Boolean) {
        (rvData.adapter as? SearchTemplateAdapter)?.let { adapter ->
            if (showEmptyView) {
                adapter.addHeaderView(emptyView, 0)
            } else {
                adapter.removeHeaderView(emptyView)
            }
        }
    }
}
