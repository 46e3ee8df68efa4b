/*
 * A share-list style that adds a decoration drawing a 1 dp grey vertical line between the first
 * two items and pushing those two items apart to make room for it. Items from the third onward get
 * no offset and no line.
 */
package com.braletor.vakie.sns

import android.app.Application
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.DensityUtils

class ShareDividerStyle : ShareViewStyle() {

    override fun applyStyle(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(
            DividerDecoration(
                ApplicationHolder.getApplication()
            )
        )
    }

    private class DividerDecoration(application: Application?) : RecyclerView.ItemDecoration() {
        private val dividerPaint = Paint().apply {
            color = Color.parseColor("#666666")
            strokeWidth = DensityUtils.dpToPxFloat(application, 1F)
        }

        // Draws a vertical line centred in the gap between the first two items
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)
            // At least two laid-out children are needed to place the line.
            if (parent.getChildAt(1) == null || parent.getChildAt(0) == null) return
            // Midpoint of the gap: if the first child's right edge is 100 and the second child's
            // left edge is 140, the line sits at x = 120.
            val endPointX = parent.getChildAt(0).right + (parent.getChildAt(1).left - parent.getChildAt(0).right) / 2f
            // The line's length is 0.64 of the second child's width and starts a third of that
            // length down. For a width of 100, it runs from y ≈ 21.3 to y ≈ 85.3.
            val paddingTop = parent.getChildAt(1).measuredWidth * 0.64f
            c.drawLine(
                endPointX, paddingTop / 3, endPointX, paddingTop / 3 + paddingTop, dividerPaint
            )
        }

        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            if (parent.measuredWidth <= 0 || parent.adapter == null) return

            // Integer division happens before dividing by 7f. For a width of 700 and 2 items, 350
            // / 7 gives 50 px on each side, so the gap is 100 px.
            val strokeWidth = parent.measuredWidth / parent.adapter!!.itemCount / 7f

            val lm = view.layoutParams as RecyclerView.LayoutParams

            val index = lm.viewAdapterPosition
            // Only adapter positions 0 and 1 are given offsets; any other item's outRect is left
            // as RecyclerView passed it.
            if (index == 0) {
                outRect.set(0, 0, strokeWidth.toInt(), 0)
            } else if (index == 1) {
                outRect.set(strokeWidth.toInt(), 0, 0, 0)
            }
        }
    }
}
