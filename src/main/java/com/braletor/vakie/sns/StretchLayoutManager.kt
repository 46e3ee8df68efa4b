/*
 * Lays out every item in one row spread across the list's width, each item centred vertically,
 * with no scrolling. Each layout pass scraps all views, then binds, measures and places every
 * adapter position. When the items fit, the spare width is shared out between them; when they
 * don't, each gets an equal slot.
 */
package com.braletor.vakie.sns

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braletor.vakie.utils.Logger

class StretchLayoutManager (
    ctx: Context
) : LinearLayoutManager (ctx) {

    /**
     * Width at the previous layout, used to force children to re-measure when the width changes.
     */
    private var lastWidth = 0

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State?) {
        val changed = lastWidth != width
        lastWidth = width
        // Everything is scrapped and every position re-added, so all items are attached whether or
        // not they fit.
        detachAndScrapAttachedViews(recycler)
        var count = getItemCount()
        if (count <= 0) {
            return
        }

        var contentWidth = 0

        for (i in 0 until count) {
            val v: View = recycler.getViewForPosition(i)
            addView(v)

            if (changed) {
                v.requestLayout()
            }
            Logger.error("view    ${v.isLayoutRequested}")
            measureChildWithMargins(v, 0, 0)

            contentWidth += getDecoratedMeasuredWidth(v)
        }

        // 计算间距
        val space = ((width - paddingStart - paddingEnd) - contentWidth) / count
        val partSpace = (width - paddingStart - paddingEnd) / count
        // offsetTop is the horizontal cursor, starting at paddingStart.
        var offsetTop = paddingStart
        for (i in 0 until count) {
            val child = getChildAt(i) ?: continue;
            // Half of this is the top margin, which centres the child vertically.
            val heightSpace = (height - getDecoratedMeasuredHeight(child))
            val measureWidth = getDecoratedMeasuredWidth(child)
            if (space > 0) {
                val left = offsetTop + space / 2
                layoutDecoratedWithMargins(
                    child,
                    left,
                    heightSpace / 2,
                    left + measureWidth,
                    heightSpace / 2 + getDecoratedMeasuredHeight(child)
                )
                offsetTop += measureWidth + space
            } else {
                // When the items don't fit, each child is forced into an equal slot: a width of
                // 600 with 3 items gives slots at 0–200, 200–400 and 400–600.
                val left = i * partSpace + paddingStart
                layoutDecoratedWithMargins(
                    child,
                    left,
                    heightSpace / 2,
                    paddingStart + (i + 1) * partSpace,
                    heightSpace / 2 + getDecoratedMeasuredHeight(child)
                );


            }
        }

    }
}
