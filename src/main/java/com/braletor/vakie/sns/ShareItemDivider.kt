/*
 * Adds a decoration that separates the first two items of a RecyclerView. The adjuster attaches a
 * DividerDecoration, which pads item 0 on the right and item 1 on the left. It then draws a
 * vertical grey line in the gap between them, sized from the second child's width.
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

class ShareItemDivider : BaseRecyclerAdjuster() {

    override fun adjust(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(DividerDecoration(ApplicationHolder.getApplication()))
    }

    /**
     * Any two instances are equal, since only the runtime class is compared.
     */
    override fun equals(other: Any?): Boolean {
        return other?.javaClass == javaClass
    }


    class DividerDecoration(application: Application) : RecyclerView.ItemDecoration() {


        private val paint = Paint().apply {
            color = Color.parseColor("#666666")
            strokeWidth = DensityUtils.dpToPxFloat(application, 1f).toFloat()
        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)
            if (parent.getChildAt(1) == null || parent.getChildAt(0) == null) {
                return
            }
            // vertical line centered in the gap between the first two children
            val left = parent.getChildAt(0).right + (parent.getChildAt(1).left - parent.getChildAt(0).right) / 2f

            // Line length is 64% of the second child's width, starting a third of that length
            // below the top: width 300 gives top 64, bottom 256.
            val top = (parent.getChildAt(1).measuredWidth * 0.64f / 3)

            val bottom = top + parent.getChildAt(1).measuredWidth * 0.64f
            c.drawLine(left, top, left, bottom, paint)
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.measuredWidth <= 0 || parent.adapter == null) {
                return
            }
            // Gap per side: width 1050 with 5 items gives 1050/5=210, then 210/7f=30px.
            val width = (parent.measuredWidth / parent.adapter!!.itemCount / 7f).toInt()
            val spanIndex = (view.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
            if (spanIndex == 0) {
                outRect.set(0, 0, width, 0)
            } else if (spanIndex == 1) {
                outRect.set(width, 0, 0, 0)
            }
        }
    }
}
