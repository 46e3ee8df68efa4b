/*
 * Shows the home screen: a two-column staggered grid of templates fed by an activity-shared
 * HomeViewModel, with a horizontal group strip on top and a second group tab view as the grid's
 * header. Banner data fills both group views, marks the selected group and asks for videos. Video
 * data arrives through TemplateListObserver, which either appends or replaces the grid and closes
 * load-more and pull-to-refresh. A tap in either group view goes through selectTab, which moves
 * the selection flags, stores the group id in keywordValue and refreshes. The observers cast the
 * adapters that setupRecyclerViews installs, so that setup has to be in place before data is
 * delivered.
 */
package com.braletor.vakie.ui.home

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.braletor.vakie.app.R
import com.braletor.vakie.bean.TemplateGroup
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.event.EventReporter
import com.braletor.vakie.router.TemplateDetailMgr
import com.braletor.vakie.ui.activity.VideoManagerActivity
import com.braletor.vakie.ui.adapter.TemplateAdapter
import com.braletor.vakie.ui.adapter.TemplateGroupItemAdapter
import com.braletor.vakie.utils.DensityUtils
import com.braletor.vakie.utils.DimensionUtils
import com.braletor.vakie.utils.itemPadding
import com.braletor.vakie.utils.loading.BrvahLoadMoreView
import com.braletor.vakie.utils.setOnRippleClickListener
import com.braletor.vakie.widget.TabEffectView
import com.braletor.vakie.widget.selfRv.PullRefreshLayout
import com.dordeno.vivamini.app.homeeffect.selfRv.RefreshHeaderView
import com.velnonex.rxlifehelper.launchWithLifecycle
import kotlinx.coroutines.delay
import java.lang.ref.WeakReference

open class HomeFragment : Fragment() {
    /**
     * Position of the selected group in the banner list, starting at 0 and changed only by
     * selectTab, so a banner reload keeps the same position selected.
     */
    var selectedIndex: Int = 0
        private set

    private lateinit var homeViewModel: HomeViewModel

    /**顶部列表滚动控件 */
    var tabEffectView: TabEffectView? = null
        private set

    /**顶部列表出现动画 */
    var fadeAnimator: ValueAnimator? = null
        private set

    /**
     * Time of the last pull-to-refresh; TemplateListObserver measures against it to keep the
     * spinner up for at least 1600 ms.
     */
    var refreshStartTime: Long = 0L
    companion object {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to the activity, so every fragment of the same activity gets this same view model
        // instance.
        homeViewModel = ViewModelProviders.of(requireActivity()).get(HomeViewModel::class.java)
        val view = inflater.inflate(R.layout.fragment_home, container, false)

        homeViewModel.videoData.observe(viewLifecycleOwner, TemplateListObserver())
        homeViewModel.bannerData.observe(viewLifecycleOwner, Observer<List<TemplateGroup>> { list ->
            val tm = list.getOrNull(selectedIndex)
            // When the list is shorter than selectedIndex, getOrNull gives null and no group is
            // marked selected.
            tm?.isSelect = true
            val rvTop = requireView().findViewById<RecyclerView>(R.id.rvTop)
            (rvTop.adapter as TemplateGroupItemAdapter).setList(list)
            tabEffectView?.setData(list, selectedIndex)

            val name = list.getOrNull(selectedIndex)?.name
            EventReporter.instance.reportReload("主页", name)
            // Each banner update also triggers a video reload for the currently selected group.
            homeViewModel.refreshVideos()
        })
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs here because setupRecyclerViews calls requireView, which only works once
        // onCreateView has returned a view.
        setupRecyclerViews()
    }

    private fun setupRecyclerViews() {
        // 底部列表
        val rvData = requireView().findViewById<RecyclerView>(R.id.rvData)
        rvData.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        val padding = DensityUtils.dpToPx(rvData.context, 5)
        rvData.itemPadding(
            padding,
            padding,
            padding,
            padding
        )
        // The adapter receives the fragment through a WeakReference rather than a direct strong
        // reference.
        val templateAdapter = TemplateAdapter(layoutResId = R.layout.item_template_v2, WeakReference(this))
        // This tab view becomes the grid's header, and its clicks go to the same selectTab as the
        // top strip, so both views stay in step.
        val tabEffectView = TabEffectView(requireActivity())
        this.tabEffectView = tabEffectView
        tabEffectView.setBackgroundColor(resources.getColor(R.color.colorPrimary))
        tabEffectView.setOnItemClickListener(object : TabEffectView.OnTabClickListener {
            override fun onTabClick(position: Int) {
                selectTab(position)
            }
        })
        // The next page is requested from the view model; TemplateListObserver later ends the load
        // with loadMoreComplete or loadMoreEnd.
        templateAdapter.loadMoreModule.setOnLoadMoreListener {
            homeViewModel.loadMoreVideos()
        }
        templateAdapter.loadMoreModule.loadMoreView = BrvahLoadMoreView()
        templateAdapter.setHeaderView(tabEffectView)
        templateAdapter.setOnItemClickListener(TemplateItemClickListener(templateAdapter, this@HomeFragment))
        rvData.adapter = templateAdapter

        requireView().findViewById<RecyclerView>(R.id.rvData).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: at density 3 the threshold is 75 px, so a scroll offset of 80 px shows
                // the top strip and 70 px hides it.
                val dp = DimensionUtils.dpToPx(25f)
                if (requireView().findViewById<RecyclerView>(R.id.rvData).computeVerticalScrollOffset() > dp) { //显示顶部Tab列表
                    // A fade that is still running is never restarted, and a strip already at
                    // alpha 1 is not faded in again.
                    if (fadeAnimator == null || !fadeAnimator!!.isRunning) {
                        if (requireView().findViewById<RecyclerView>(R.id.rvTop).alpha != 1.0f) {
                            view?.findViewById<RecyclerView>(R.id.rvTop)?.visibility = View.VISIBLE
                            fadeInTopList()
                        }
                    }
                } else { //隐藏顶部Tab列表
                    // Hiding is immediate, and alpha is reset to 0 so the next show fades in from
                    // fully transparent.
                    view?.findViewById<RecyclerView>(R.id.rvTop)?.alpha = 0.0f
                    view?.findViewById<RecyclerView>(R.id.rvTop)?.visibility = View.GONE

                }
            }
        })

        //顶部列表
        requireView().findViewById<RecyclerView>(R.id.rvTop).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvTop).adapter = TemplateGroupItemAdapter(R.layout.item_template_group_top)
            .also {
                it.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        selectTab(position)
                    }
                })
            }

        //刷新
        view?.findViewById<PullRefreshLayout>(R.id.prl)?.setRefreshStyle(2)
        //自定义刷新View
        view?.findViewById<PullRefreshLayout>(R.id.prl)?.setRefreshView(RefreshHeaderView(requireActivity(), null))
        view?.findViewById<PullRefreshLayout>(R.id.prl)?.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Recorded before refresh is called so the observer can work out how long the
                // spinner has already been shown.
                refreshStartTime = System.currentTimeMillis()
                homeViewModel.refresh()
            }
        })

        view?.findViewById<ImageView>(R.id.faVideoManager)?.apply {
            setOnRippleClickListener(
                maskCircle = true
            ) {
                startActivity(Intent(activity, VideoManagerActivity::class.java))
                EventReporter.instance.reportIndexWorkClick()
            }
        }
    }

    private class TemplateItemClickListener(
        private val templateAdapter: TemplateAdapter,
        private val fragment: HomeFragment) :
        OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            // Passes the whole grid list, the current keyword and the tapped position;
            // keywordValue is expected to be set by now, since the !! throws on null.
            TemplateDetailMgr.instance.launchPreview(fragment.activity, templateAdapter.data, fragment.homeViewModel.keywordValue!!, position)
            // getOrNull skips the click report when the position is outside the data.
            templateAdapter.data.getOrNull(position)?.let {
                EventReporter.instance.reportTemplateClick(
                    it.title,
                    it.templateId,
                    "主页",
                )
            }
        }
    }

    /**
     * A new animator is created on each call; it moves rvTop's alpha from 0 to 1 over 400 ms, and
     * the scroll listener checks its isRunning state.
     */
    private fun fadeInTopList() {
        fadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        fadeAnimator!!.duration = 400L
        if (fadeAnimator != null) {
            fadeAnimator!!.addUpdateListener { animation ->
            view?.findViewById<RecyclerView>(R.id.rvTop)?.alpha = animation.animatedValue as Float
            }
        }
        fadeAnimator?.start()
    }

    private fun selectTab(index: Int) {
        // Tapping the group that is already selected does nothing, so no reload or report happens.
        if (selectedIndex == index) return
        //切换效果
        selectedIndex = index
        val adapter = requireView().findViewById<RecyclerView>(R.id.rvTop).adapter as TemplateGroupItemAdapter
        // Clears every flag that is set, notifying only the rows that actually changed, before the
        // new row is marked.
        adapter.data.forEachIndexed { i, resId ->
            if (resId.isSelect) {
                resId.isSelect = false
                adapter.notifyItemChanged(i)
            }
        }
        (adapter.data[selectedIndex]).isSelect = true
        adapter.notifyItemChanged(selectedIndex)
        //切换数据
        homeViewModel.keywordValue = (adapter.data[selectedIndex]).id
        tabEffectView?.setCurrent(selectedIndex)
        //滚动到选中项
        requireView().findViewById<RecyclerView>(R.id.rvTop).smoothScrollToPosition(selectedIndex)
        reloadTemplates()
        EventReporter.instance.reportIndexThemeClick(
            (adapter.data[selectedIndex]).name,
        )
    }

    private fun reloadTemplates() {
        homeViewModel.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**底部列表数据变化 */
    private inner class TemplateListObserver : Observer<List<TemplateInfo>> {
        override fun onChanged(list: List<TemplateInfo>?) {
            // While a pull-to-refresh is showing, the spinner closes 1600 ms after
            // refreshStartTime. Example: data after 500 ms waits 1100 ms more. After 2000 ms the
            // delay is negative, so delay returns at once. A negative delta counts as 0, giving
            // the full 1600 ms.
            if (requireView().findViewById<PullRefreshLayout>(R.id.prl).`inRefresh`) {
                this@HomeFragment.launchWithLifecycle {
                    val currentTime = System.currentTimeMillis()
                    val startTime = refreshStartTime
                    // 如果是刷新情况下要延迟一下结束刷新
                    val delta = currentTime - startTime
                    val finalTime = 1600L - if (delta < 0) 0L else delta

                    delay(finalTime)

                    requireView().findViewById<PullRefreshLayout>(R.id.prl).setRefreshing(false)
                }
            }
            // A null list is treated as having no more pages, so load-more is ended.
            if (list == null) {
                val adapter = requireView().findViewById<RecyclerView>(R.id.rvData).adapter!! as TemplateAdapter
                adapter.loadMoreModule.loadMoreEnd(true)
                return
            }
            val adapter = requireView().findViewById<RecyclerView>(R.id.rvData).adapter!! as TemplateAdapter
            // When the incoming list holds every item already shown, it counts as a further page
            // and only the unseen items are appended; otherwise the grid is replaced. Example:
            // shown [A,B], incoming [A,B,C] appends C; incoming [C,D] replaces. An empty grid
            // always takes the append path, and an empty list replaces a non-empty grid.
            if (list.containsAll(adapter.data)) {
                val infoList: List<TemplateInfo> = ArrayList()
                for (info in list) {
                    if (!adapter.data.contains(info)) {
                        (infoList as ArrayList<TemplateInfo>).add(info)
                    }
                }
                adapter.addData(infoList)
            } else {
                adapter.setList(list)
            }
            val adapter2 = requireView().findViewById<RecyclerView>(R.id.rvData).adapter!! as TemplateAdapter
            // Every non-null delivery, whether appended or replaced, releases the load-more footer
            // so further pages can be requested.
            adapter2.loadMoreModule.loadMoreComplete()
        }
    }
}
