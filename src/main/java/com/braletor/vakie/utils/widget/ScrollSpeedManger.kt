/*
 * Installs a layout manager whose smooth scroll takes MILLISECONDS_PER_INCH per inch, four times
 * the default. attach swaps it into the pager's RecyclerView and into the three private references
 * ViewPager2 keeps, so all of them use one manager.
 */
package com.braletor.vakie.utils.widget

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * The pager's layout manager with a slower smooth scroll, so a page change (LoopViewPager2's loop
 * step) glides instead of jumping. ViewPager2 keeps its layout manager in private fields, so
 * attach puts this one in their place.
 */
class ScrollSpeedManger(context: Context, orientation: Int) : LinearLayoutManager(context, orientation, false) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // Example at 440 dpi: 100 / 440 ≈ 0.227 ms per pixel, so a 1080-pixel page takes about
            // 246 ms to travel.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
                MILLISECONDS_PER_INCH / displayMetrics.densityDpi
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    companion object {
        /** RecyclerView's own smooth scroll takes 25 ms per inch. */
        private const val MILLISECONDS_PER_INCH = 100f

        fun attach(viewPager2: ViewPager2) {
            // The first child is ViewPager2's internal RecyclerView. The orientation is copied so
            // pages keep their direction.
            val recyclerView = viewPager2.getChildAt(0) as RecyclerView
            val manager = ScrollSpeedManger(viewPager2.context, viewPager2.orientation)
            recyclerView.layoutManager = manager
            // ViewPager2 and its scroll and transform helpers read the manager from these fields
            setField(ViewPager2::class.java, viewPager2, "mLayoutManager", manager)
            // If ViewPager2 lacks any of these fields, getDeclaredField throws
            // NoSuchFieldException.
            for (name in arrayOf("mScrollEventAdapter", "mPageTransformerAdapter")) {
                val helper = ViewPager2::class.java.getDeclaredField(name).apply { isAccessible = true }.get(viewPager2)
                // getDeclaredField sees only fields declared on the helper's own class, which is
                // found here through its runtime class.
                setField(helper.javaClass, helper, "mLayoutManager", manager)
            }
        }

        private fun setField(type: Class<*>, owner: Any, name: String, value: Any) {
            type.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }
    }
}
