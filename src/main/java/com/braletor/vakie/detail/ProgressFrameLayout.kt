/*
 * Overlays a FrameLayout with a progress display: a dimmed copy of the foreground drawable's shape
 * covers the part not yet done, and a percentage label sits centred on top. Setting progress
 * triggers a redraw. onDrawForeground draws anything only while progress is strictly between 0 and
 * 1, so at exactly 0 or 1 even the foreground itself is skipped.
 */
package com.braletor.vakie.detail

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import com.braletor.vakie.utils.DensityUtils

class ProgressFrameLayout(
    ctx: Context, attr: AttributeSet
) : FrameLayout(ctx, attr) {

    var progress = 0f
        set(value) {
            // Values outside 0..1 are dropped, so the old progress stays and no redraw happens.
            if (value > 1 || value < 0) return
            field = value
            invalidate()
        }

    private val progressPaint = Paint().apply {
        alpha = 120
    }

    private val textPaint = Paint().apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = DensityUtils.dpToPxFloat(ctx, 16f)
        isAntiAlias = true
    }

    override fun onDrawForeground(canvas: Canvas?) {
        if (progress <= 0) return
        if (progress >= 1) return
        super.onDrawForeground(canvas)
        if (canvas === null) return
        drawProgress(canvas)
    }

    private fun drawProgress(canvas: Canvas) {
        val drawable = foreground ?: return
        // The shader is built once, from the foreground as it looks on the first draw, and is
        // reused after that.
        if (progressPaint.shader === null) {
            progressPaint.shader = createShader(drawable)
        }
        // The overlay runs from the progress point to the right edge, so at 0.3 on a 500 px wide
        // view it covers x 150..500.
        val startX = progress * width
        canvas.drawRect(startX, 0f, this.width.toFloat(), this.height.toFloat(), progressPaint)

        // top is negative, so this centres the text baseline vertically; with height 200, top -15
        // and bottom 4 it gives (200 - 4 + 15) / 2 = 105.
        val textOffsetY = with(textPaint.fontMetricsInt) { (height - bottom - top) / 2 }
        // toInt truncates, so a progress of 0.456 shows as 45%.
        canvas.drawText("${(progress * 100).toInt()}%", width / 2f, textOffsetY.toFloat(), textPaint)
    }

    private fun createShader(drawable: Drawable) = BitmapShader(
        drawableToBitmap(drawable), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP
    )

    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        val w = drawable.bounds.width()
        val h = drawable.bounds.height()
        // ALPHA_8 keeps only the drawable's alpha channel, which becomes the overlay's shape.
        val config = Bitmap.Config.ALPHA_8
        // Empty bounds are raised to 1 px because createBitmap rejects a zero width or height.
        val result = Bitmap.createBitmap(w.coerceAtLeast(1), h.coerceAtLeast(1), config)
        val canvas = Canvas(result)
        drawable.draw(canvas)
        return result
    }
}
