/*
 * Shows an adapter's items in an endless, auto-advancing carousel inside a FrameLayout. setAdapter
 * wraps the caller's adapter in a proxy that reports a huge item count and maps each position back
 * by modulo. It then jumps to a middle position aligned to real item 0 and schedules loopRunnable.
 * loopRunnable moves one page every LOOP_DURATION ms. Touches pause it on down and restart it on
 * up or cancel, and detaching from the window cancels it.
 */
package com.braletor.vakie.utils.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.braletor.vakie.detail.CarouselPageTransformer
import com.braletor.vakie.utils.ActivityUtils

class LoopViewPager2(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {

    private var adapter: RecyclerView.Adapter<*>? = null
    /**
     * Any member touching viewPager2 first creates it and adds it to this layout with width and
     * height -1, which is MATCH_PARENT.
     */
    val viewPager2: ViewPager2 by lazy {
        val viewPager2 = ViewPager2(context)
        addView(viewPager2, -1, -1)
        viewPager2.setPageTransformer(CarouselPageTransformer())
        ScrollSpeedManger.attach(viewPager2)
        viewPager2
    }
    val recyclerView: RecyclerView by lazy {
        // Child 0 of ViewPager2 is its internal RecyclerView, so reading this also forces
        // viewPager2 to be created.
        viewPager2.getChildAt(0) as RecyclerView
    }
    private val lifecycleOwner: LifecycleOwner? by lazy {
        ActivityUtils.findLifecycleOwner(context)
    }

    // Advances one page while the owner is resumed (or unknown), then reschedules itself.
    private val loopRunnable: Runnable = object : Runnable {
        override fun run() {
            // With no lifecycle owner found, the state counts as RESUMED, so the loop still
            // advances.
            val state = lifecycleOwner?.lifecycle?.currentState ?: Lifecycle.State.RESUMED
            if (state == Lifecycle.State.RESUMED) {
                viewPager2.currentItem = viewPager2.currentItem + 1
            }
            // Removing before reposting keeps at most one pending copy of this runnable.
            removeCallbacks(this)
            postDelayed(this, LOOP_DURATION)
        }
    }

    fun setContentPadding(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
        recyclerView.run {
            // With clipping off, pages that extend into the padding are still drawn instead of
            // being cut at the padded edge.
            clipChildren = false
            clipToPadding = false
            setPadding(left, top, right, bottom)

        }
    }

    fun registerOnPageChangeCallback(callback: ViewPager2.OnPageChangeCallback) {
        viewPager2.registerOnPageChangeCallback(callback)
    }

    fun <T : RecyclerView.ViewHolder> setAdapter(adapter: RecyclerView.Adapter<T>) {
        // Setting the same instance again keeps the current page and the running loop.
        if (this.adapter == adapter)
            return
        this.adapter = adapter
        viewPager2.setAdapter(wrapAdapter(adapter))
        // Start near the middle of the looped range, aligned to the first real item.
        viewPager2.run {
            val itemCount = adapter.itemCount
            // this.adapter here is the wrapper, so the count is 214748364 and the middle is
            // 107374182. With 5 real items, 107374182 % 5 = 2, so the pager starts at 107374180,
            // which maps to real item 0.
            val currentItem = this.adapter!!.itemCount / 2
            val item = currentItem % itemCount
            // Passing false jumps straight there without a smooth scroll through pages.
            setCurrentItem(currentItem - item, false)
        }
        triggerLoop()
    }

    private fun triggerLoop() {
        // Clearing first means repeated calls restart the full delay rather than stacking
        // callbacks.
        removeCallbacks(loopRunnable)
        postDelayed(loopRunnable, LOOP_DURATION)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(loopRunnable)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            // Auto-advance stops while a finger is down, so it does not move the page during a
            // drag.
            removeCallbacks(loopRunnable)
        } else if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
            triggerLoop()
        }
        // The event is still passed on, so the pager receives every touch.
        return super.dispatchTouchEvent(ev)
    }

    // Wraps the adapter so that a very large item count maps back onto the real items.
    private fun <T : RecyclerView.ViewHolder> wrapAdapter(adapter: RecyclerView.Adapter<T>): RecyclerView.Adapter<T> {
        return object : RecyclerView.Adapter<T>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T {
                return adapter.onCreateViewHolder(parent, viewType)
            }

            override fun getItemCount(): Int {
                // The count is 214748364, large enough that the user is unlikely to reach either
                // end.
                return Integer.MAX_VALUE / 10
            }

            override fun onViewDetachedFromWindow(holder: T) {
                adapter.onViewDetachedFromWindow(holder)
            }

            override fun getItemId(position: Int): Long {
                // Every position-based call maps into the real range, so with 5 items, position 12
                // becomes 2.
                return adapter.getItemId(position % adapter.itemCount)
            }

            override fun setHasStableIds(hasStableIds: Boolean) {
                adapter.setHasStableIds(hasStableIds)
            }

            override fun onFailedToRecycleView(holder: T): Boolean {
                return adapter.onFailedToRecycleView(holder)
            }

            override fun onBindViewHolder(holder: T, position: Int) {
                adapter.onBindViewHolder(holder, position % adapter.itemCount)
            }

            override fun getItemViewType(position: Int): Int {
                return adapter.getItemViewType(position % adapter.itemCount)
            }

            override fun onBindViewHolder(holder: T, position: Int, payloads: MutableList<Any>) {
                adapter.onBindViewHolder(holder, position % adapter.itemCount, payloads)
            }

            override fun onViewAttachedToWindow(holder: T) {
                adapter.onViewAttachedToWindow(holder)
            }

            override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
                adapter.onAttachedToRecyclerView(recyclerView)
            }

            override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
                adapter.onDetachedFromRecyclerView(recyclerView)
            }

            override fun onViewRecycled(holder: T) {
                adapter.onViewRecycled(holder)
            }

            override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
                adapter.unregisterAdapterDataObserver(observer)
            }

            override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
                // Observers attach to the inner adapter, so its notify calls reach the pager
                // directly.
                adapter.registerAdapterDataObserver(observer)
            }
        }
    }

    companion object {
        /**
         * Delay in milliseconds between automatic page advances, also waited after each touch
         * release.
         */
        private const val LOOP_DURATION: Long = 4000
    }

}
