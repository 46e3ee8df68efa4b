/*
 * Draws one square resolution tile: a dark rounded card inset by 1dp, a StaticLayout label centred
 * vertically, and a 1dp gradient border when selected. setText and setSelect only store state and
 * post a layout rebuild, so the layout is built once the view has a width; selected tiles lay out
 * text with the gradient paint, others with the plain paint.
 */
package com.braletor.vakie.setting

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.braletor.vakie.utils.DensityUtils

class HDView(ctx: Context, attr: AttributeSet) : View(ctx, attr) {

    private val dp8 by lazy { DensityUtils.dpToPxFloat(context, 8F) }
    private val dp1 by lazy { dp8 / 8 }
    private val rect = RectF()
    private val paintNormal by lazy {
        TextPaint().let {
            it.isAntiAlias = true
            it
        }
    }
    private val gradientPaint by lazy {
        TextPaint().let {
            it.shader = LinearGradient(
                0F,
                0F,
                width.toFloat(),
                0F,
                intArrayOf(
                    Color.parseColor("#7900FF"),
                    Color.parseColor("#FF058A")
                ),
                floatArrayOf(0F, 1F),
                Shader.TileMode.CLAMP
            )
            it.strokeWidth = dp1
            it.isAntiAlias = true
            it.textSize = DensityUtils.dpToPxFloat(ctx, 22F)
            it
        }
    }

    private var layout: StaticLayout? = null
    private var selected: Boolean = false
    private var text: CharSequence = ""

    private val color252525 by lazy {
        Color.parseColor("#252525")
    }

    fun isSelect() = selected
    fun setSelect(s: Boolean) {
        val diff = selected != s
        selected = s
        // The layout is rebuilt only on an actual change, so repeated calls with the same state do
        // no work.
        if (diff) {
            post {
                layout = buildLayout(if (isSelect()) gradientPaint else paintNormal)
                invalidate()
            }
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passing the width spec as the height spec makes the measured height follow the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec) // 正方形
    }

    fun setText(s: CharSequence) {
        text = s
        post {
            layout = buildLayout(if (isSelect()) gradientPaint else paintNormal)
            invalidate()
        }
    }

    private fun buildLayout(paint: TextPaint): StaticLayout {
        // Leaves room for the 1dp inset on each side, e.g. width 300px with dp1 = 3px gives 294;
        // before layout the width is 0, so the negative result is clamped to 1.
        val _layoutWidth = width - (2 * dp1).toInt()
        return StaticLayout(
            text, paint,
            if (_layoutWidth < 0) 1 else _layoutWidth,
            Layout.Alignment.ALIGN_CENTER,
            1F,
            0F,
            true
        )
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) return
        rect.set(dp1, dp1, width - dp1, height - dp1)// 间隔
        paintNormal.color = color252525
        canvas.drawRoundRect(rect, dp8, dp8, paintNormal)

        layout?.also { layout ->
            gradientPaint.style = Paint.Style.FILL
            // Centres the text block vertically: height 300 with a layout height of 100 gives an
            // offset of 100.
            val _y = height / 2 - layout.height.toFloat() / 2
            val saveCount = canvas.save()
            canvas.translate(0F, _y)
            try {
                layout.draw(canvas)
            } finally {
                canvas.restoreToCount(saveCount)
            }
        }

        if (!selected) return // 边框
        gradientPaint.style = Paint.Style.STROKE
        canvas.drawRoundRect(rect, dp8, dp8, gradientPaint)
    }
}
