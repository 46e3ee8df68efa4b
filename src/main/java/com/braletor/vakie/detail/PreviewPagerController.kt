/*
 * Runs one shared video player across the pages of a ViewPager2 of template previews. When a page
 * is selected, every other laid-out page gets a first-frame cover image, the player moves into the
 * selected page's holder, and it loops that page's preview URL. When the player first reports
 * ready, that page's cover and loading view are hidden. Activity pause covers every page and keeps
 * pausing the player for a few seconds; resume restarts playback on the current item. loadPreview
 * and bindMaker fill a holder with its size, cover and maker info ahead of selection.
 */
package com.braletor.vakie.detail

import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.Player
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.event.EventReporter
import com.braletor.vakie.utils.ActivityUtils
import com.braletor.vakie.utils.Logger
import com.dordeno.plugin.videoplayer.VideoPlayer
import com.velnonex.rxlifehelper.launchWithLifecycle
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class PreviewPagerController(
    private val activity: FragmentActivity,
    private val vpPager: ViewPager2,
    private val dataProvider: PagedItemLoader
) {
    /**
     * ViewPager2 keeps its pages in an internal RecyclerView as its first child; holders are
     * looked up here by adapter position.
     */
    private val recyclerView: RecyclerView by lazy {
        vpPager.getChildAt(0) as RecyclerView
    }

    /**
     * Only this one player exists, and attachPlayer moves it between pages. The init block reads
     * it, so it is built together with the controller.
     */
    private val videoPlayer: VideoPlayer by lazy {
        VideoPlayer(activity, null).apply {
            setController(false)
        }
    }
    /**
     * Holds the pause watch started on ON_PAUSE. It is disposed before a new watch starts, on
     * resume and on destroy, so at most one runs.
     */
    var disposable: Disposable? = null
    private val pageChangeCallback = PageChangeCallback()

    init {
        vpPager.registerOnPageChangeCallback(pageChangeCallback)
        // The player gets the activity's lifecycle events directly, besides the controller's own
        // observer below.
        activity.lifecycle.addObserver(videoPlayer)
        activity.lifecycle.addObserver(ActivityLifecycleObserver())
    }

    inner class PageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Posting defers the lookup past the pending layout pass, because a just-selected page
            // may not have a bound holder yet; if none is found, nothing plays.
            vpPager.post {
                Logger.error("onPageSelected    $position")
                val viewHolder = findHolder(position)
                if (viewHolder != null) {
                    activity.launchWithLifecycle {
                        // A null item skips both the covers and playback.
                        dataProvider.getItem(position)?.let {
                            showCoversExcept(position)
                            startPlayback(position, it, viewHolder)
                        }
                    }
                }
            }
        }
    }

    // Every 400 ms, for up to `count` rounds, pauses the player again if it is set to play.
    private fun createWatchPlayCountdown(count: Int): Single<Boolean> {
        // Ends with false once the rounds run out or the activity is dead. With count 10 this
        // checks about ten times over roughly four seconds.
        return if (count > 0 && !ActivityUtils.isActivityDead(activity)) {
            Single.just(true).delay(
                400L,
                TimeUnit.MILLISECONDS,
                AndroidSchedulers.mainThread()
            ).flatMap {
                Log.e(
                    "watchPlay",
                    "watchPlay watchPlay watchPlay watchPlay watchPlay watchPlay"
                )
                if (videoPlayer.isPlayWhenReady) {
                    videoPlayer.pause()
                }
                // Chaining through flatMap starts the next round only after this round's delay, so
                // rounds never overlap.
                createWatchPlayCountdown(count - 1)
            }
        } else {
            Single.just(false)
        }
    }

    private inner class ActivityLifecycleObserver : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                disposable?.dispose()
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                // No bound page has adapter position -1, so every laid-out page gets its cover.
                showCoversExcept(-1)
                disposable?.dispose()
                disposable = createWatchPlayCountdown(10).subscribe()
            } else if (event == Lifecycle.Event.ON_RESUME) {
                // Cancels any pause watch still running so it cannot pause the playback started
                // below.
                disposable?.dispose()
                activity.launchWithLifecycle {
                    dataProvider.getItem(vpPager.currentItem)?.let {
                        findHolder(vpPager.currentItem)?.let { viewHolder ->
                            startPlayback(vpPager.currentItem, it, viewHolder)
                        }
                    }
                }
            }
        }
    }

    /**
     * Null when the position is not laid out or its holder is of another type.
     */
    private fun findHolder(position: Int) =
        recyclerView.findViewHolderForAdapterPosition(position) as? TemplateDetailViewHolder

    private fun startPlayback(
        position: Int,
        info: TemplateInfo,
        viewHolder: TemplateDetailViewHolder
    ) {
        attachPlayer(viewHolder)
        videoPlayer.let { player ->
            player.setEventListener(null)
            player.setPlayWhenReady(true)
            player.setLooping(true)
            player.setUrl(info.previewUrl)
            player.setEventListener(object : Player.EventListener {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    // Reacts to the first READY only. The listener removes itself, so later
                    // buffering does not run this again.
                    if (playbackState == Player.STATE_READY) {
                        player.setEventListener(null)
                        player.post {
                            showPreviewCover(position, false)
                            // Uses the current item rather than position, so if the user has
                            // swiped on, the player is re-attached to the page now showing.
                            findHolder(vpPager.currentItem)?.also {
                                attachPlayer(it)
                                Logger.error("tlvLoading main  ${it.tlvLoading}")
                                it.tlvLoading.visibility = View.GONE
                            }
                        }
                    }
                }
            })
        }
    }


    private fun attachPlayer(
        viewHolder: TemplateDetailViewHolder
    ) {
        videoPlayer.let { player ->
            var attched = viewHolder.rcvPreview != player.parent
            if (attched) {
                (player.parent as? ViewGroup)?.removeView(player)
                // Index 0 puts the player beneath the holder's other children. -1 and -2 are
                // MATCH_PARENT width and WRAP_CONTENT height.
                viewHolder.rcvPreview.addView(player, 0, ViewGroup.LayoutParams(-1, -2))
            }
            player
        }.apply {
            // Runs even when the player was not moved, so the size always follows this holder's
            // ratio.
            setTargetViewAndRatio(viewHolder.flPreviewContainer, viewHolder.preview.ratio)
            (layoutParams as? FrameLayout.LayoutParams)?.apply {
                gravity = Gravity.CENTER
            }
        }
    }

    private fun showCoversExcept(ignore: Int) {
        // Covers only children that are currently laid out; pages outside the RecyclerView's
        // children are left alone.
        for (index in 0 until recyclerView.childCount) {
            val viewHolder =
                recyclerView.getChildAdapterPosition(recyclerView.getChildAt(index))
            // getChildAdapterPosition can return -1 for a child without a position; findHolder
            // then finds nothing.
            if (ignore != viewHolder) showPreviewCover(viewHolder, true)
        }
    }

    private fun showPreviewCover(position: Int, show: Boolean) {
        findHolder(position)?.also { viewHolder ->
            if (!show) {
                viewHolder.preview.visibility = View.GONE
                return
            }
            activity.launchWithLifecycle {
                dataProvider.getItem(position)?.also {
                    viewHolder.preview.visibility = View.VISIBLE
                    // The cover is made visible first, but no image request is started once the
                    // activity is finished.
                    if (ActivityUtils.isActivityDead(activity)) {
                        return@launchWithLifecycle
                    }
                    // frameOf(0L) loads the video's frame at time 0 as a still image.
                    Glide.with(activity).load(it.previewUrl).apply(RequestOptions.frameOf(0L))
                        .into(viewHolder.preview)
                }
            }
        }
    }

    // Sizes the preview to the video's aspect ratio and shows its first frame as cover.
    suspend fun loadPreview(
        viewHolder: TemplateDetailViewHolder,
        position: Int,
        isShowMaker: Boolean
    ) {
        dataProvider.getItem(position)?.also { info ->
            viewHolder.apply {
                // The ratio is height over width. For example, a 1080 by 1920 portrait video gives
                // 1920 / 1080 ≈ 1.78.
                val videoInfo = VideoInfoRepository.getVideoInfo(activity, info.previewUrl)
                val ratio = (videoInfo.height.toFloat() / videoInfo.width)
                Logger.error("flPreviewContainer   $ratio      ${position}   ${info.title}")
                if (!ActivityUtils.isActivityDead(activity)) {
                    flPreviewContainer.ratio = ratio
                    preview.setTargetViewAndRatio(flPreviewContainer, ratio)
                    Glide.with(activity).load(info.previewUrl).apply(RequestOptions.frameOf(0L))
                        .into(preview)
                    // The loading view stays visible until startPlayback's listener hides it when
                    // the player is ready.
                    tlvLoading.visibility = View.VISIBLE
                    bindMaker(info, isShowMaker, viewHolder)
                }
            }
        }
    }

    private fun bindMaker(info: TemplateInfo, isShowMaker: Boolean, viewHolder: TemplateDetailViewHolder) {
        // With isShowMaker false, the maker view is hidden even when the template has a user.
        if (!isShowMaker) {
            viewHolder.tuUser.visibility = View.GONE
            return
        }
        val user = info.templateUser
        if (user == null) {
            viewHolder.tuUser.visibility = View.GONE
        } else {
            viewHolder.tuUser.visibility = View.VISIBLE
            Glide.with(activity).load(user.avatar).apply(RequestOptions().circleCrop())
                .into(viewHolder.tuUser.makerAvatar)
            viewHolder.tuUser.makerName.setText(user.name)

            viewHolder.tuUser.setOnClickListener {
                // Reads templateUser again at click time and reports the click with the title, id
                // and maker name.
                TemplateMakerActivity.start(activity, info.templateUser)
                EventReporter.reportDesignerClick(
                    info.title,
                    info.templateId,
                    info.templateUser?.name
                )
            }
        }
    }
}
