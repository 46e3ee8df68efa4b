/*
 * Paints a dark rounded background over the drawable's bounds, then a 1dp stroke on top of it with
 * a horizontal gradient from purple to pink. The gradient paint is built lazily on first use, so
 * its gradient spans the bounds width as it was at the first draw.
 */
package com.braletor.vakie.iap.ui.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.DensityUtils

class GradientBorderDrawable : GradientDrawable() {
    private val ctx by lazy { ApplicationHolder.getApplication() }
    private val paint: Paint by lazy {
        Paint().apply {
            strokeWidth = DensityUtils.dpToPxFloat(ctx, 1f) // 设置描边宽度
            shader = LinearGradient(
                0F,
                0F,
                bounds.width().toFloat(),
                0F,
                intArrayOf(Color.parseColor("#7900FF"), Color.parseColor("#FF058A")),
                floatArrayOf(0.0f, 1.0f),
                Shader.TileMode.CLAMP
            )
            isAntiAlias = true
            style = Paint.Style.STROKE
        }
    }

    private val backgroundPaint = Paint().apply {
        color = Color.parseColor("#160722")
    }

    override fun draw(canvas: Canvas) {
        val rectF = RectF(
            bounds.left.toFloat(),
            bounds.top.toFloat(),
            bounds.right.toFloat(),
            bounds.bottom.toFloat()
        )
        canvas.drawRoundRect(rectF, 200f, 200f, backgroundPaint)
        // The border path is inset by the full stroke width on each side, and the stroke is
        // centred on that path. For example, with a 3px stroke and bounds from 0 to 300, the path
        // runs from 3 to 297 and the stroke covers 1.5 to 4.5.
        val borderRectF = RectF(
            rectF.left + paint.strokeWidth,
            rectF.top + paint.strokeWidth,
            rectF.right - paint.strokeWidth,
            rectF.bottom - paint.strokeWidth
        )
        // The border uses the same 200px corner radii as the background.
        canvas.drawRoundRect(borderRectF, 200f, 200f, paint)
    }
}
