/*
 * Draws a circle outline, stroked with a three-colour linear gradient that runs from the
 * bottom-left to the top-right corner of the drawable's bounds.
 */
package com.braletor.vakie.detail

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.DensityUtils

class GradientBorderDrawable : GradientDrawable() {

    private val ctx by lazy { ApplicationHolder.getApplication() }

    /**
     * Lazy, so the gradient is built on the first draw and spans the bounds as they are at that
     * moment; it is not rebuilt afterwards.
     */
    private val paint: Paint by lazy {
        Paint().apply {
            // Converts 2.52 dp to pixels through the application context.
            strokeWidth = DensityUtils.dpToPxFloat(ctx, 2.52f)
            shader = LinearGradient(
                0f, bounds.height().toFloat(), bounds.width().toFloat(), 0f, intArrayOf(
                    Color.parseColor("#FF9505"),
                    Color.parseColor("#FF048A"),
                    Color.parseColor("#7900FF")
                ), floatArrayOf(0f, 0.5f, 1.0f), Shader.TileMode.CLAMP
            )
            isAntiAlias = true
            style = Paint.Style.STROKE
        }
    }

    override fun draw(canvas: Canvas) {
        canvas.drawCircle(
            bounds.width() / 2f,
            bounds.height() / 2f,
            bounds.width() / 2f - paint.strokeWidth,
            paint
        )
    }
}
