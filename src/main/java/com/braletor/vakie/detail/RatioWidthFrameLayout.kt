/*
 * Fits the layout's width to a height-to-width ratio within the parent's size, while the height
 * spec passes through unchanged, so only the width is forced. The two-argument constructor reads
 * the ratio from the RatioView ratio attribute. After that, the ratio property can change it, and
 * its setter posts a relayout when the value differs. A ratio of -1 or NaN falls back to plain
 * FrameLayout measuring.
 */
package com.braletor.vakie.detail

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout

class RatioWidthFrameLayout : FrameLayout {

    private val measuredDimensions = intArrayOf(0, 0)

    /**
     * Backing value for ratio; the one-argument and three-argument constructors leave it at 0.
     */
    private var ratioValue = 0f

    var ratio: Float
        get() = ratioValue
        set(value) {
            // The comparison runs before the assignment below, so setting the same value again
            // posts nothing.
            if (value != ratioValue) {
                post {
                    requestLayout()
                }
            }
            ratioValue = value
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        context.obtainStyledAttributes(attrs, R.styleable.RatioView).let {
            // set directly, no relayout is needed while constructing
            ratioValue = it.getFloat(R.styleable.RatioView_ratio, -1f)
            it.recycle()
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratio == -1f || ratio.isNaN()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // Only the spec sizes are read; the spec mode is not consulted.
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val parentHeight = MeasureSpec.getSize(heightMeasureSpec)

        // With a ratio of 1 the base is 360 x 360, and in 1080 x 600 the height limits, giving 600
        // x 600. A ratio small enough to round the base height down to 0 makes fitSize leave
        // measuredDimensions unchanged.
        fitSize(
            360,
            (360 * ratio + 0.5f).toInt(),
            measuredDimensions,
            parentWidth,
            parentHeight
        )
        Log.e("ratioData", "layout  ${measuredDimensions.contentToString()}")
        // Only the fitted width is made exact, so children still measure against the original
        // height spec.
        super.onMeasure(MeasureSpec.makeMeasureSpec(measuredDimensions[0], MeasureSpec.EXACTLY), heightMeasureSpec)
    }

    /**
     * 按比例计算出 放入 availableWidth x availableHeight 大小后的 视图 大小。并将结果填入 output
     * 返回值，当 output 填充的是 availableWidth x 按比例高度 时，返回1，当 output 填充的是 按比例宽度 x availableHeight 时，返回2，参数无效时返回-1
     */
    private fun fitSize(baseWidth: Int,
                        baseHeight: Int,
                        output: IntArray,
                        availableWidth: Int,
                        availableHeight: Int): Int {
        if (baseWidth <= 0 || baseHeight <= 0 || availableWidth <= 0 || availableHeight <= 0) {
            return -1
        }
        val widthRatio = availableWidth / baseWidth.toFloat()
        val heightRatio = availableHeight / baseHeight.toFloat()
        val size: Int
        // On a tie the else branch runs, filling availableHeight.
        if (heightRatio > widthRatio) {
            output[0] = availableWidth
            output[1] = (widthRatio * baseHeight).toInt()
            size = 1
        } else {
            output[0] = (heightRatio * baseWidth).toInt()
            output[1] = availableHeight
            size = 2
        }
        return size
    }


}
