/*
 * Measures the frame at a height-to-width ratio fitted inside a box. The box is the target's
 * measured size, falling back to the incoming spec size when that is non-positive, minus
 * heightOffsetTarget's content height. computeFit scales the ratio to the largest size that fits,
 * and the frame is measured exactly at that size. A ratio of -1, the attribute default, or NaN
 * keeps plain FrameLayout measuring.
 */
package com.dordeno.plugin.videoplayer

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout

open class RatioFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var ratio : Float
    private val size = intArrayOf(0, 0)
    private var target: View? = null

    var heightOffsetTarget: View? = null  // 其内容高度会从目标高度中扣除
    var measureMarginTop = 0
    var measureMarginBottom = 0
    var measureMarginLeft = 0
    var measureMarginRight = 0

    init {
        val styleable = context.obtainStyledAttributes(attrs, R.styleable.RatioView)
        ratio = styleable.getFloat(R.styleable.RatioView_ratio, -1.0f)
        styleable.recycle()
    }
    /**
     * @param ratio height : width
     */
    fun setRatio(ratio: Float) {
        // Only a differing value posts requestLayout, which runs later from the view's queue. So
        // setTargetViewAndRatio lays out again for a new target only when the ratio also changes.
        val reset = this.ratio != ratio
        this.ratio = ratio
        if (reset) {
            post {
                requestLayout()
            }
        }
    }

    fun getTarget(): View? {
        return target
    }

    fun setTarget(target: View) {
        this.target = target
        requestLayout()
    }

    fun setTargetViewAndRatio(target: View, ratio: Float) {
        this.target = target
        setRatio(ratio)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratio != -1f && !ratio.isNaN()) {
            var tw = target?.measuredWidth ?: (0 - measureMarginLeft - measureMarginRight)
            if (tw <= 0) tw = MeasureSpec.getSize(widthMeasureSpec)
            var th = target?.measuredHeight ?: (0 - measureMarginTop - measureMarginBottom)


            heightOffsetTarget?.let {
                if (it.measuredHeight <= 0) {
                    // Measure specs of 0 mean UNSPECIFIED with size 0, letting the view report the
                    // height it wants.
                    it.measure(0, 0)
                }
                // Only content height is removed: 100px tall with 10px top and bottom padding
                // takes off 80px. With no target, th is already non-positive, so the spec height
                // below is used without this reduction.
                th -= it.measuredHeight - it.paddingTop - it.paddingBottom
            }

            if (th <= 0) th = MeasureSpec.getSize(heightMeasureSpec)
            var wr = 360
            // For ratio 0.5625, hr = (202.5 + 0.5).toInt() = 203.
            var hr = (wr * ratio + 0.5f).toInt()
            computeFit(wr, hr, size, tw, th)
            Log.e("ratioData", "player  " + size.contentToString())
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(size[0], MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size[1], MeasureSpec.EXACTLY)
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    // return -1 参数无效、 1 需要适配宽度、 2 需要适配高度
    // 计算最合适的宽高
    // size[0] = 适配后宽度
    // size[1] = 适配后高度
    private fun computeFit(wr: Int, hr : Int, size: IntArray, twi: Int, thi : Int) : Int {
        // A zero or negative input leaves size as it was; onMeasure ignores the return value and
        // measures at size regardless.
        if (wr <= 0 || hr <= 0 || twi <= 0 || thi <= 0) {
            return -1;
        }

        // 计算参照值
        var w = wr.toFloat()
        var h = hr.toFloat()
        var tw = twi.toFloat()
        var th = thi.toFloat()

        // 按照参照值做尺寸放缩
        val ws = tw / w
        val hs = th / h

        // 按照最小的放缩计算宽高
        var type = 0
        // Scales by the smaller factor, with ties filling the height. Reference 360x203 in a
        // 1080x1920 box gives ws 3 and hs about 9.46, so 1080x609. In a 1080x500 box hs is about
        // 2.46, so 886x500.
        if (hs > ws) {

            type = 1;

            // 使用宽，计算高
            size[0] = tw.toInt()
            size[1] = (h * ws).toInt()
        }
        else {
            type = 2
            // 使用高，计算宽
            size[0] = (w * hs).toInt()
            size[1] = th.toInt()
        }

        // 返回适配类型
        return type
    }
}
