/*
 * Plays video previews for a pager of templates: one shared VideoPlayer view is moved into the
 * current page's holder and loops there, while other pages show a still first frame loaded by
 * Glide. Page selection and activity resume both find the current page's holder and call
 * playPreview. Activity pause shows stills everywhere and starts a loop that keeps pausing the
 * player. preparePreview sets a holder's aspect ratio, still image, loading indicator and maker
 * badge before its page is played.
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
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.Player
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.event.EventRecorder
import com.braletor.vakie.utils.ActivityUtils
import com.braletor.vakie.utils.Logger
import com.dordeno.plugin.videoplayer.VideoPlayer
import com.velnonex.rxlifehelper.RxLifeHelper2
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class TemplatePreviewManager constructor(
    private val activity: FragmentActivity,
    private val vpPager: TemplateViewPager,
    private val dataProvider: TemplateProvider
) {
    /**
     * The init block passes player to addObserver, which reads this delegate, so the player is
     * built when the manager is constructed.
     */
    private val videoPlayerLazy = lazy {
        VideoPlayer(activity, null).apply { setController(false) }
    }

    private val player by videoPlayerLazy

    private val pageChangeCallback = PageChangeCallback()

    /**
     * Holds the pause loop started on ON_PAUSE; it is disposed on resume, on pause and on destroy,
     * so at most one loop runs at a time.
     */
    var disposableWatchPlay: Disposable? = null

    init {
        vpPager.addOnPageChangeListener(pageChangeCallback)
        activity.lifecycle.addObserver(player)
        activity.lifecycle.addObserver(PlayerLifecycleObserver())
    }

    // Pauses the player every 400 ms, at most i times, while the activity is still alive.
    private fun watchPlay(i: Int): Single<Boolean> {
        // Recursion ends when the count reaches 0 or the activity has ended, emitting false;
        // watchPlay(10) checks up to ten times, about four seconds in all.
        return if (i > 0 && !ActivityUtils.isActivityEnded(activity)) {
            // The delay runs on the main-thread scheduler, and flatMap chains each check after the
            // previous one instead of running them in parallel.
            Single.just(true).delay(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).flatMap {
                Log.e(
                    "watchPlay",
                    "watchPlay watchPlay watchPlay watchPlay watchPlay watchPlay"
                )
                if (player.isPlayWhenReady) {
                    player.pause()
                }
                watchPlay(i - 1)
            }
        } else {
            Single.just(false)
        }
    }

    /**
     * Scans only the pager's attached child views, matching the holder stored under
     * tag_view_attach; returns null when the page at position is not attached.
     */
    fun findHolder(position: Int): TemplateHolder? {
        for (i in 0 until vpPager.childCount) {
            val nextChild = vpPager.getChildAt(i)
            nextChild?.let {
                val tag = it.getTag(R.id.tag_view_attach)
                // This cast is not a safe cast, so every attached child must carry a
                // TemplateHolder under this tag.
                val h = tag as TemplateHolder
                if (position == h.pagePosition) {
                    return h
                }
            }
        }

        return null
    }

    /**
     * Moves the player into holder and starts looping the preview; once ready, the still frame and
     * loading indicator are hidden.
     */
    private fun playPreview(position: Int, info: TemplateInfo, holder: TemplateHolder) {

        attachPlayer(holder)

        // The listener is cleared before the new url is set and reattached after it, so state
        // changes caused by these setup calls reach no listener.
        player.setEventListener(null)
        player.setPlayWhenReady(true)
        player.setLooping(true)
        player.setUrl(info.previewUrl)

        player.setEventListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // The first STATE_READY removes the listener, so this runs once per playPreview
                // call; the work is posted to run after this callback.
                if (playbackState == Player.STATE_READY) {
                    player.setEventListener(null)
                    player.post {
                        triggerPreview(position, false)

                        // Looks up the holder for the current item again, since the user may have
                        // swiped before the player became ready; the player moves there.
                        val currentHolder = findHolder(vpPager.currentItem)
                        currentHolder?.let {
                            attachPlayer(it)
                            Logger.log("tlvLoading main  " + it.tlvLoading.toString())
                            it.tlvLoading.visibility = View.GONE
                        }

                    }
                }
            }
        })
    }

    private fun attachPlayer(holder: TemplateHolder) {
        // Re-parents only when the player is not already in this holder's rcvPreview; it is
        // removed from its old parent first, as an Android view can have only one parent.
        val attachToNewHolder = holder.rcvPreview != player.parent
        if (attachToNewHolder) {
            val parent = player.parent
            (parent as? ViewGroup)?.also {
                it.removeView(player)
            }

            // Index 0 puts the player behind rcvPreview's other children; -1 and -2 are
            // MATCH_PARENT width and WRAP_CONTENT height.
            holder.rcvPreview.addView(player, 0, ViewGroup.LayoutParams(-1, -2))
        }

        // Target view and ratio are applied on every call, even when the parent did not change.
        player.setTargetViewAndRatio(
            holder.flPreviewContainer,
            holder.preview.ratio
        )

        (player.layoutParams as? FrameLayout.LayoutParams)?.gravity = Gravity.CENTER

    }

    /**
     * Shows the still frame on every attached page except position; ON_PAUSE passes -1 to show the
     * still on attached pages whose position is not -1.
     */
    private fun showPreviewAll(position: Int) {
        for (i in 0 until vpPager.childCount) {
            val nextChild = vpPager.getChildAt(i)
            val h = nextChild?.getTag(R.id.tag_view_attach) as? TemplateHolder
            val p = h?.pagePosition ?: -1
            if (position != p) {
                triggerPreview(p, true)
            }
        }
    }

    /**
     * When isShow is false, the still image is hidden at once; when true, the template's first
     * frame is loaded into it inside RxLifeHelper2.bindOnMainThread.
     */
    private fun triggerPreview(position: Int, isShow: Boolean) {
        findHolder(position)?.let {
            if (!isShow) {
                it.preview.visibility = View.GONE
                return
            }

            RxLifeHelper2.bindOnMainThread(activity) {
                dataProvider.getTemplate(position)?.also { template ->
                    it.preview.visibility = View.VISIBLE
                    // Glide.with cannot be used with a destroyed activity, hence this check.
                    if (!ActivityUtils.isActivityEnded(activity)) {
                        Glide.with(activity)
                            .load(template.previewUrl)
                            .apply(RequestOptions.frameOf(0L))
                            .into(it.preview)
                    }
                }

            }
        }
    }

    suspend fun preparePreview(holder: TemplateHolder, position: Int, isOfficial: Boolean) {
        dataProvider.getTemplate(position)?.also { info ->

            val configInfo = VideoUtil.loadVideoSize(activity, info.previewUrl)
            // Ratio is height over width, e.g. a 1080x1920 portrait video gives 1920 / 1080 ≈
            // 1.78.
            val ratio = configInfo.height.toFloat() / configInfo.width

            Logger.log("flPreviewContainer   $ratio      $position   ${info.title}")

            // If the activity ended during the size lookup, the holder is left untouched.
            if (ActivityUtils.isActivityEnded(activity)) return@also

            holder.flPreviewContainer.setRatio(ratio)
            holder.preview.setTargetViewAndRatio(holder.flPreviewContainer, ratio)

            Glide.with(activity)
                .load(info.previewUrl)
                .apply(RequestOptions.frameOf(0L))
                .into(holder.preview)

            // The loading indicator stays visible until playPreview's ready callback hides it on
            // the current page.
            holder.tlvLoading.visibility = View.VISIBLE

            loadMaker(info, isOfficial, holder)
        }
    }

    /**
     * The maker badge is shown only for official templates that have a templateUser; in every
     * other case it is hidden.
     */
    private fun loadMaker(info: TemplateInfo, isOfficial: Boolean, holder: TemplateHolder) {
        if (!isOfficial) {
            holder.tuUser.visibility = View.GONE
            return
        }
        if (info.templateUser == null) {
            holder.tuUser.visibility = View.GONE
        } else {
            holder.tuUser.visibility = View.VISIBLE
            Glide.with(activity)
                .load(info.templateUser?.avatar)
                .apply(RequestOptions().i())
                .into(holder.tuUser.makerAvatar)

            holder.tuUser.makerName.setText(info.templateUser?.name)

            // A click opens the maker's page and then reports the click with the template's title,
            // id and maker name.
            holder.tuUser.setOnClickListener {
                TemplateMakerActivity.start(activity, info.templateUser)

                EventRecorder.reportDesignerClick(
                    info.title,
                    info.templateId,
                    info.templateUser?.name
                )
            }
        }

    }

    inner class PageChangeCallback : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {

        }

        override fun onPageSelected(position: Int) {
            // Posted to the pager's queue, so the lookup runs after this selection callback
            // returns; nothing happens if the page's holder is not attached.
            vpPager.post {
                Logger.log("onPageSelected    $position")
                val holder = findHolder(position)
                if (holder != null) {
                    RxLifeHelper2.bindOnMainThread(activity) {
                        dataProvider.getTemplate(position)?.also { info ->
                            showPreviewAll(position)
                            playPreview(position, info, holder)
                        }

                    }
                }
            }
        }
    }

    inner class PlayerLifecycleObserver : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // Cancels any pause loop left from ON_PAUSE before playback restarts on the
                    // current page.
                    disposableWatchPlay?.dispose()
                    RxLifeHelper2.bindOnMainThread(activity) {
                        dataProvider.getTemplate(vpPager.currentItem)?.also { info ->
                            findHolder(vpPager.currentItem)?.also { holder ->
                                playPreview(vpPager.currentItem, info, holder)
                            }
                        }
                    }
                }
                Lifecycle.Event.ON_PAUSE -> {
                    // Every attached page gets its still frame, then the player is paused up to
                    // ten times at 400 ms intervals.
                    showPreviewAll(-1)
                    disposableWatchPlay?.dispose()
                    disposableWatchPlay = watchPlay(10).subscribe()
                }
                Lifecycle.Event.ON_DESTROY -> {
                    disposableWatchPlay?.dispose()
                }
                else -> {
                }
            }
        }
    }
}
