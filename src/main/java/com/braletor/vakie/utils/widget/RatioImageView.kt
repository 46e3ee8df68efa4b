/*
 * Sizes an ImageView so its width is percentHorizontal times an exact parent width and, once a
 * ratio is set, its height is that width times the ratio. Both values are read from XML attributes
 * in the constructor. Because requestLayout is overridden to do nothing, a ratio change through
 * setRatio is the only way this view asks for a new layout.
 */
package com.braletor.vakie.utils.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.braletor.vaki.utils.R

/**
 * 自定义View RatioView
 * 比例自适应父布局大小  最优 显示
 */
open class RatioImageView : ImageView {
    private var ratio = -1.0f
    var percentHorizontal = 1f

    constructor(context: Context,attrs: AttributeSet?) : super(context,attrs) {
        // 从XML attrs中获取自定义 宽高比例值
        val a = context.obtainStyledAttributes(attrs, R.styleable.RatioView)
        // When the attribute is missing, the current -1 is passed back, so setRatio sees no change
        // and requests no layout.
        setRatio(a.getFloat(R.styleable.RatioView_ratio,ratio))
        percentHorizontal = a.getFloat(R.styleable.RatioView_percentHorizontal,percentHorizontal)
        a.recycle() // TypeArray 回收

    }


    /**
     * measure 测量布局大小
     * 重写处理宽高比
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec = widthMeasureSpec

        val width = View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val widthSpec = (percentHorizontal * width).toInt()

        if (widthMode == MeasureSpec.EXACTLY) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthSpec, View.MeasureSpec.EXACTLY)
        }

        if (ratio == -1f) {
            // 比例还是 -1 则说明未设置 则默认调用父布局测量
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            // Example: an exact parent width of 400 with percentHorizontal 0.5 gives widthSpec
            // 200, and a ratio of 1.5 then forces an exact height of 300. The height uses
            // widthSpec even when the width mode is not EXACTLY.
            val height = (widthSpec * ratio).toInt()
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        }
    }

    /**
     * 忽略布局请求，比例变化时由 setRatio 直接触发父类的布局请求
     */
    override fun requestLayout() {
    }

    fun getRatio(): Float {
        return ratio
    }

    /**
     * Calls super.requestLayout directly because this class's own requestLayout ignores every
     * call.
     */
    fun setRatio(ratio: Float) {
        val oldRatio = this.ratio
        this.ratio = ratio
        if (oldRatio != ratio ) {
            // 比例变化后需要重新布局
            super.requestLayout()
        }
    }
}
