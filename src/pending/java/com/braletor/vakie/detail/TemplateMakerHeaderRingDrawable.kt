/*
 * This drawable draws a gradient ring sized to its bounds in place of GradientDrawable's own
 * shape. The paint is built on first draw, so the stroke width and gradient use the bounds at that
 * moment.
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

class TemplateMakerHeaderRingDrawable: GradientDrawable() {
    private val ctx by lazy { ApplicationHolder.getApplication() }
    private val paint by lazy {
        Paint().apply {
            // 2.52dp is converted to pixels; at density 3 that is about 7.56px.
            strokeWidth = ctx.let {
                DensityUtils.dpToPx(it, 2.52f)
            }
            // The gradient runs from bottom-left to top-right in orange, pink and purple, and
            // CLAMP holds the end colours beyond the stops.
            shader = LinearGradient(
                0f, bounds.height().toFloat(),
                bounds.width().toFloat(), 0f,
                intArrayOf(Color.parseColor("#FF9505"),Color.parseColor("#FF048A"),Color.parseColor("#7900FF")),
                floatArrayOf(0.0f,0.5f,1.0f),
                Shader.TileMode.CLAMP
            )
            isAntiAlias = true
            style = Paint.Style.STROKE
        }
    }

    override fun draw(canvas: Canvas) {
        // The radius is half the width minus the whole stroke. For a width of 100 and a stroke of
        // 7.56, the radius is 42.44 and the stroke's outer edge sits at 46.22, inside the bounds.
        canvas.drawCircle(
            bounds.width()/2f, bounds.height()/2f,
            bounds.width()/2f - paint.strokeWidth,
            paint
        )
    }
}
