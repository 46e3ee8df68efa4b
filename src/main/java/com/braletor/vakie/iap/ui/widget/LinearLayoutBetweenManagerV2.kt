package com.braletor.vakie.iap.ui.widget

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost

/**
 * 商品之间均分剩余高度作为间距，内容未超出时不滚动
 */
class LinearLayoutBetweenManagerV2(ctx: Context) : LinearLayoutManager(ctx, VERTICAL, false) {

    /**
     * Sum of the decorated heights of the attached children, recomputed after each layout pass and
     * read when scrolling and measuring.
     */
    private var contentHeight = 0

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        layoutChildrenEvenly()
    }

    /**
     * Scrolling is disabled by consuming no distance while the content fits inside the view.
     */
    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int = when {
        contentHeight > height -> super.scrollVerticallyBy(dy, recycler, state)
        else -> 0
    }

    override fun setMeasuredDimension(widthSize: Int, heightSize: Int) {
        // The height comes from the last layout's contentHeight, so before any layout it is
        // minimumHeight, capped by the spec size.
        super.setMeasuredDimension(
            widthSize,
            View.MeasureSpec.makeMeasureSpec(
                contentHeight.coerceAtLeast(minimumHeight).coerceAtMost(View.MeasureSpec.getSize(heightSize)),
                View.MeasureSpec.EXACTLY
            )
        )
    }

    private fun layoutChildrenEvenly() {
        contentHeight = 0
        val count = childCount
        //测量所有的子View的高度
        for (i in 0 until count) {
            contentHeight += getDecoratedMeasuredHeight(getChildAt(i) ?: continue)
        }
        if (contentHeight < height) {
            // The spare height is split into count plus one equal gaps. With a height of 1000 and
            // three 200 px children, offsetY is 100 and the children move down by 100, 200 and
            // 300, leaving 100 px above, between and below them.
            val offsetY = (height - contentHeight) / (count + 1)
            for (i in 0 until count) {
                getChildAt(i)?.run {
                    val nextTop = (i + 1) * offsetY
                    layoutDecoratedWithMargins(this, left, top + nextTop, right, bottom + nextTop)
                }
            }
        }
    }
}
