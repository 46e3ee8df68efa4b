/*
 * Gives an image view 4dp rounded corners by wrapping whatever drawable it holds in an inner
 * drawable just before each draw. For a BitmapDrawable the wrapper fills a rounded-rectangle path
 * with a bitmap-shader paint. For any other drawable it clips the canvas to that path and lets the
 * original draw. The wrapper reports the original's intrinsic size and passes its own bounds down
 * to it, so both use one rectangle.
 */
package com.braletor.vakie.expdisplay

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView
import com.braletor.vakie.utils.dp2pixel

class CropRadiusImageView(private val ctx: Context) : AppCompatImageView(ctx) {

    override fun onDraw(canvas: Canvas) {
        resetDrawableIfNeed()
        super.onDraw(canvas)
    }

    /**
     * Runs from onDraw, so a drawable set any way is wrapped by the next frame; the type check
     * stops a wrapper from being wrapped again on later draws.
     */
    private fun resetDrawableIfNeed() {
        drawable?.let {
            if (it !is CropRadiusDrawable) {
                setImageDrawable(CropRadiusDrawable(it))
            }
        }
    }

    inner class CropRadiusDrawable(private val original: Drawable) : Drawable() {

        private var originalBitmap: Bitmap? = null
        private val bounds = RectF()
        /**
         * Built on first draw, after init has set originalBitmap, so the shader is attached only
         * when the original was a BitmapDrawable.
         */
        private val paintLazy= lazy {
            Paint().apply {
                isAntiAlias = true
                originalBitmap?.let {
                    shader = BitmapShader(it, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                }
            }
        }

        /**
         * Computed once per wrapper from ctx.dp2pixel(4F).
         */
        private val radius = ctx.dp2pixel(4F)
        private val clipPath = Path()

        init {
            setBounds(original.bounds)
            if (original is BitmapDrawable) {
                originalBitmap = original.bitmap
            }
        }

        override fun getIntrinsicWidth(): Int {
            return original.intrinsicWidth
        }

        override fun getIntrinsicHeight(): Int {
            return original.intrinsicHeight
        }

        /**
         * Forwarding keeps the original drawing inside the same rectangle that the rounded path is
         * built from.
         */
        override fun onBoundsChange(bounds: Rect) {
            bounds?.let {
                original.bounds = it
                super.onBoundsChange(it)
            }
        }

        override fun draw(canvas: Canvas) {
            bounds.set(getBounds())
            clipPath.reset()
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW)
            originalBitmap?.let {
                canvas.drawPath(clipPath, getPaint())
            } ?: apply {
                canvas.clipPath(clipPath)
                original.draw(canvas)
            }
        }

        override fun setAlpha(alpha: Int) {

        }

        /**
         * Translucent because pixels outside the rounded corners stay unpainted.
         */
        override fun getOpacity(): Int {
            return PixelFormat.TRANSLUCENT
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {

        }

        private fun getPaint():Paint{
            return paintLazy.value
        }

    }
}
