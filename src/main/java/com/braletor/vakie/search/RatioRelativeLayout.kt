/*
 * Sizes a RelativeLayout to the largest box with height-to-width ratio `ratio` that fits inside a
 * reference size. That size is targetView's measured size when a target is set, or the incoming
 * measure specs otherwise. The ratio comes from the XML attribute with a default of -1, and -1 or
 * NaN leaves measuring to RelativeLayout unchanged.
 */
package com.braletor.vakie.search

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.RelativeLayout

open class RatioRelativeLayout(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    //ratio是相对比例
    var ratio = 1f
        set(value) {
            // Only a real change schedules a relayout, and post queues it instead of requesting it
            // while a measure or layout may be running.
            val changed = field != value
            field = value
            if (changed) {
                post { requestLayout() }
            }
        }

    //目标view
    private var targetView: View? = null
    //比例宽高 index 0是宽 1是高
    private val ratioSize = intArrayOf(0, 0)

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioView)
        ratio = typedArray.getFloat(R.styleable.RatioView_ratio, -1f)
        typedArray.recycle()
    }

    //设置目标view和比例
    //获取的时候是用的targetView的宽高来计算的最終值
    fun setTargetViewAndRatio(target: View, ratio: Float) {
        this.targetView = target
        this.ratio = ratio
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratio == -1f || ratio.isNaN() ) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        //计算出最合适的具体宽高
        val width = targetView?.measuredWidth ?: MeasureSpec.getSize(widthMeasureSpec)
        val height = targetView?.measuredHeight ?: MeasureSpec.getSize(heightMeasureSpec)
        // Only the proportion 360 to 360*ratio matters, e.g. ratio 0.5 gives 360x180.
        val itemWidth = 360
        val itemHeight = (itemWidth * ratio + 0.5f).toInt()
        computeRatioSize(itemWidth, itemHeight, ratioSize, width, height)
        Log.e("ratioData", "player  " + ratioSize.contentToString())
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(ratioSize[0], MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(ratioSize[1], MeasureSpec.EXACTLY)
        )
    }

    //按原始宽高的比例，计算不超过实际宽高的最大尺寸
    private fun computeRatioSize(sizeWidth: Int, sizeHeight: Int, ratioSize: IntArray, width: Int, height: Int): Int {
        // Scales the model size by the smaller factor, e.g. a 720x720 box with 360x180 gives
        // factors 2 and 4, so the result is 720x360; non-positive sizes leave ratioSize unchanged.
        if (sizeWidth > 0 && sizeHeight > 0 && width > 0 && height > 0){
            val widthFactor = (width / sizeWidth.toFloat())
            val heightFactor = (height / sizeHeight.toFloat())
            if(heightFactor > widthFactor) {
                //按照宽的来
                ratioSize[0] = width
                ratioSize[1] = (widthFactor * sizeHeight).toInt()
                return 1
            } else {
                //按照高的来
                ratioSize[0] = (heightFactor * sizeWidth).toInt()
                ratioSize[1] = height
                return 2
            }
        }
        return -1
    }
}
