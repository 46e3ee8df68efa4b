/*
 * Extends ViewPager so the first selection of page 0 still reaches page-change listeners: each
 * added listener is also kept in a local list, and the first setCurrentItem call with item 0
 * replays onPageSelected to that list.
 */
package com.braletor.vakie.detail

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import com.braletor.vakie.utils.Logger

class TemplateViewPager(ctx: Context, attributeSet: AttributeSet) : ViewPager(ctx,
        attributeSet) {

    private val listeners = ArrayList<ViewPager.OnPageChangeListener>()
    override fun addOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        listeners.add(listener)
        super.addOnPageChangeListener(listener)
    }

    private fun dispatchPageSelected(position: Int) {
        for (listener in listeners) listener.onPageSelected(position)
        Logger.debug("triggerOnPageSelect  $position ")
    }

    private var initialized = false

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        super.setCurrentItem(item, smoothScroll)
        // ViewPager does not report the first selection of page 0 by itself
        if (!initialized) {
            if (item == 0) {
                this.post { dispatchPageSelected(item) }
            }
        }
        // Set after the first call whatever the item, so a later move to page 0 never triggers the
        // replay.
        initialized = true
    }
}
