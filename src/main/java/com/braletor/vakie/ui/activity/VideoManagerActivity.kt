/*
 * Shows the user's saved video projects in a two-column grid, loaded from VideoRepository:
 * pull-to-refresh replaces the list and load-more appends to it. Tapping an item's image opens a
 * preview dialog and reports a play event, and tapping its delete icon asks for confirmation
 * before deleting the record and removing the row. Loaded pages go through ListLoadCallback, which
 * keeps only entries whose local file exists and keeps the refresh indicator showing until at
 * least 1600 ms after the request started. Each export completion from TemplateExportMgr schedules
 * a full reload through OnResumeRunner.
 */
package com.braletor.vakie.ui.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import io.reactivex.functions.Consumer
import com.braletor.vakie.app.R
import com.braletor.vakie.bean.ProjectMineBean
import com.braletor.vakie.event.EventReporter
import com.braletor.vakie.router.TemplateExportMgr
import com.braletor.vakie.ui.adapter.RatioImageAdapter
import com.braletor.vakie.ui.repository.VideoRepository
import com.braletor.vakie.utils.ActionSheetDialog
import com.braletor.vakie.utils.OnResumeRunner
import com.braletor.vakie.utils.setOnRippleClickListener
import com.braletor.vakie.widget.EmptyView
import com.braletor.vakie.widget.selfRv.PullRefreshLayout
import com.dordeno.vivamini.app.homeeffect.selfRv.RefreshHeaderView
import com.velnonex.rxlifehelper.launchWithLifecycle
import java.io.File

class VideoManagerActivity : AppCompatActivity() {

    /**
     * Built lazily, so the dialog is only created once the first preview is opened.
     */
    private val dialogPreview: VideoPreviewDialog by lazy {
        VideoPreviewDialog()
    }

    private val repository = VideoRepository()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_manager)
        initViews()
        EventReporter.instance.reportWorkPvUv()
    }

    private fun initViews() {
        val rvData = findViewById<RecyclerView>(R.id.rvData)
        val adapter = RatioImageAdapter(R.layout.item_video_manager)
        launchWithLifecycle { adapter.setEmptyView(EmptyView(this@VideoManagerActivity, null)) }
        rvData.adapter = adapter

        // Two vertical columns.
        findViewById<RecyclerView>(R.id.rvData)?.layoutManager =
            StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)

        findViewById<PullRefreshLayout>(R.id.rlRefresh)?.setRefreshStyle(2)
        findViewById<PullRefreshLayout>(R.id.rlRefresh)?.setRefreshView(RefreshHeaderView(this, null))
        findViewById<PullRefreshLayout>(R.id.rlRefresh)
            ?.setOnRefreshListener(PullRefreshLayout.OnRefreshListener { loadData(true) })

        // 点击播放视频
        (findViewById<RecyclerView>(R.id.rvData)?.adapter as? RatioImageAdapter)
            ?.apply {
                // Passing false makes the next page append to the current data instead of
                // replacing it.
                loadMoreModule.setOnLoadMoreListener { loadData(false) }
                addChildClickViewIds(R.id.iv)
                addChildClickViewIds(R.id.ivDelete)
                // The position indexes the adapter's current data, so it must still match the
                // tapped row.
                setOnItemChildClickListener { baseQuickAdapter, view, position ->
                    val item = this.data[position] as ProjectMineBean
                    if (view.id == R.id.iv) {
                        dialogPreview.showPreview(this@VideoManagerActivity, item)
                        // A play count of zero marks this as the item's first play, reported as
                        // the yes or no string.
                        val isFirst = if (item.playCount == 0) {
                            "是"
                        } else {
                            "否"
                        }
                        EventReporter.instance.reportWorkPlayClick(
                            item.title,
                            item.templateId,
                            isFirst
                        )
                    } else if (view.id == R.id.ivDelete) {
                        // The adapter and position are passed on so that the row can be removed
                        // once the delete is confirmed.
                        confirmDelete(
                            item, baseQuickAdapter as? RatioImageAdapter,
                            position
                        )
                    }
                }
            }

        findViewById<ImageView>(R.id.ivBack).setOnRippleClickListener(true) {
            finish()
        }
        // On each completion, ExportCompleteConsumer queues a reload; export errors are ignored.
        TemplateExportMgr.instance.registerVideoMakeObservable(findViewById(R.id.rvData)).subscribe(
            ExportCompleteConsumer(this), ExportErrorConsumer
        )
        // Runs after every listener is attached, so the first result finds the adapter and refresh
        // layout ready.
        loadInitialData()
    }

    private fun loadInitialData() {
        loadData(true)
    }

    /**
     * 加载数据
     */
    private fun loadData(isInit: Boolean) {
        // Taken before the request so that ListLoadCallback can measure how long loading took.
        val start = System.currentTimeMillis()
        // Load errors go to ErrorIgnoreConsumer, which does nothing, so no list update happens on
        // failure.
        repository.loadVideos(this, isInit).subscribe(
            ListLoadCallback(this, isInit, start), ErrorIgnoreConsumer
        )
    }
    /**
     * Holds the activity plus the request's mode and start time, because the result arrives after
     * loadData has returned.
     */
    private class ListLoadCallback(
        private val activity: VideoManagerActivity,
        private val isInit: Boolean,
        private val start: Long
    ) : Consumer<List<ProjectMineBean>?> {
        override fun accept(t: List<ProjectMineBean>?) {
            // A null list skips every step below, including stopping the refresh indicator.
            t?.let {
                val adapter = activity.findViewById<RecyclerView>(R.id.rvData)?.adapter as? RatioImageAdapter
                adapter?.loadMoreModule?.apply {
                    loadMoreComplete()
                    if (isInit) {
                        // The scroll is posted so it runs after the new list has been laid out.
                        activity.findViewById<RecyclerView>(R.id.rvData)?.post {
                            activity.findViewById<RecyclerView>(R.id.rvData)?.scrollToPosition(0)
                        }
                        // Entries whose local file is gone are dropped; on init the list is
                        // replaced rather than appended.
                        adapter.setList(ArrayList(t.filter { File(it.localUrl).exists() }))
                    } else {
                        adapter.addData(t.filter {
                            File(it.localUrl).exists()
                        })
                    }
                    // The end check uses the unfiltered list, so a page whose files are all
                    // missing still lets loading continue.
                    if (t.isEmpty()) {
                        loadMoreEnd(true)
                    }
                }
                // Example: a load taking 400 ms leaves 1200 ms, so the indicator stops 1200 ms
                // later; a load taking 2000 ms gives -400 and stops it at once.
                val duration = 1600L - (System.currentTimeMillis() - start)
                if (duration > 0L) {
                    activity.findViewById<PullRefreshLayout>(R.id.rlRefresh).postDelayed({
                        activity.findViewById<PullRefreshLayout>(R.id.rlRefresh).isRefreshing = false
                    }, duration)
                } else {
                    activity.findViewById<PullRefreshLayout>(R.id.rlRefresh).isRefreshing = false
                }
            }
        }
    }
    private object ErrorIgnoreConsumer: Consumer<Throwable> {
        override fun accept(mine: Throwable) {
        }
    }

    /**
     * Nothing is deleted until the positive button is pressed.
     */
    private fun confirmDelete(data: ProjectMineBean, adapter: RatioImageAdapter?, position: Int) {
        val tip = getString(R.string.str_mini_tip_delete_msg)
        ActionSheetDialog.Builder().apply {
            message = tip
            positiveText = getString(R.string.str_mini_tip_delete_double_check)
            // Deletes the stored record by local id, reports the event, then removes the row at
            // the position captured when the item was tapped.
            positiveListener = {
                ProjectMineBean.delete(data.localId)
                EventReporter.instance.reportWorkDeleteClick(
                    data.title, data.templateId
                )
                adapter?.removeAt(position)
            }
        }.create(
            this, ActionSheetDialog.IconStyle.Notice
        ).show()
    }

    private class ExportCompleteConsumer(
        private val activity: VideoManagerActivity
    ) : Consumer<Boolean> {
        override fun accept(videoResult: Boolean) {
            // The reload is deferred through OnResumeRunner and replaces the whole list, which
            // also picks up the newly exported video.
            OnResumeRunner.runOnceOnResume(activity) {
                //重新加载列表数据
                activity.loadData(true)
            }
        }
    }

    private object ExportErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {

        }
    }
}
