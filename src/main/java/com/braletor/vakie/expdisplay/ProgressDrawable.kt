/*
 * Draws a loaded image with a square progress outline on top. The image is centered at its
 * intrinsic size, and a stroked line runs clockwise around its edge as progress goes from 0 to
 * 100. ExportFragment wraps the cover in it and pushes progress values through setProgress, which
 * redraws. A bounds change recomputes where the image and the outline sit, and an optional second
 * color turns the stroke into a top-to-bottom gradient.
 */
package com.braletor.vakie.expdisplay

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.DensityUtils

class ProgressDrawable(
    private val resource: Drawable,
    private val progressColor: Int,
    private val progressBottomColor: Int? = null
) : Drawable() {

    private var progress: Float = 0f
    private val maxProgress = 100
    /**
     * Progress units per edge; four edges make up maxProgress.
     */
    private val segmentLength = 25f
    private val paint = Paint()
    /**
     * Stroke width of 4dp in pixels, also used to extend each edge past the corners.
     */
    private val strokeWidth = DensityUtils.dpToPxFloat(ApplicationHolder.getApplication(), 4f)

    init {
        paint.color = progressColor
        paint.strokeWidth = strokeWidth
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
    }

    fun setProgress(progress: Float) {
        this.progress = progress
        invalidateSelf()
    }

    private val halfStroke = strokeWidth / 2

    private val progressRect = Rect()

    /**
     * Centers the image and places the outline half a stroke inside it, so the stroke's outer side
     * lines up with the image edge. Example: with bounds 200 wide, an image 180 wide and a stroke
     * of 8, the image spans 10 to 190, the outline runs at 14 to 186, and the stroke covers 10 to
     * 18 on the left.
     */
    override fun onBoundsChange(bounds: Rect?) {
        bounds?.let {
            val left = (bounds.width() - resource.intrinsicWidth) / 2
            val top = (bounds.height() - resource.intrinsicHeight) / 2
            val inset_w = ((bounds.width() - resource.intrinsicWidth + strokeWidth) / 2).toInt()
            val inset_h = ((bounds.height() - resource.intrinsicHeight + strokeWidth) / 2).toInt()
            progressRect.set(
                inset_w,
                inset_h,
                bounds.width() - inset_w,
                bounds.height() - inset_h
            )

            resource.bounds.set(left, top, bounds.width() - left, bounds.height() - top)
        }

        super.onBoundsChange(bounds)

        updateShader()
    }

    private fun updateShader() {
        // A gradient made on the first bounds change is kept; later bounds changes do not rebuild
        // it.
        if (paint.shader != null) {
            return
        }

        progressBottomColor?.let {
            val shader = LinearGradient(
                0f,
                bounds.top.toFloat(),
                0f,
                bounds.bottom.toFloat(),
                progressColor,
                progressBottomColor,
                Shader.TileMode.CLAMP
            )
            paint.shader = shader
        }
    }

    override fun draw(canvas: Canvas) {
        // 绘制底下的图片
        resource.draw(canvas)

        // 绘制环形进度条
        drawProgress(canvas, progress)
    }


    // Each edge covers one quarter of the progress, clockwise from the top edge
    private fun drawProgress(canvas: Canvas, progress: Float) {
        // Edges already passed stay at full length 25, and the top edge starts full; the current
        // edge gets the remainder. Example: progress 60 gives top 25, right 25, bottom 10 and left
        // 0. Above maxProgress every length is 0, so nothing is drawn.
        var left = 0f
        var top = segmentLength
        var bottom = 0f
        var right = 0f

        if (progress <= segmentLength) {
            top = progress
        } else if (progress <= segmentLength * 2) {
            right = progress - segmentLength
        } else if (progress <= segmentLength * 3) {
            right = segmentLength
            bottom = progress - segmentLength * 2
        } else if (progress <= maxProgress) {
            right = segmentLength
            bottom = segmentLength
            left = progress - segmentLength * 3
        } else {
            top = 0f
        }

        drawTopEdge(canvas, top)
        drawRightEdge(canvas, right)
        drawBottomEdge(canvas, bottom)
        drawLeftEdge(canvas, left)
    }

    private fun drawTopEdge(canvas: Canvas, length: Float) {
        val path = Path()
        path.moveTo(progressRect.left - halfStroke, progressRect.top.toFloat())
        // A length of 25 maps to the rect width plus one stroke, running from half a stroke left
        // of the rect to half a stroke right of it, so the corners are filled.
        path.lineTo(
            progressRect.left - halfStroke + (strokeWidth + progressRect.width()) / segmentLength * length,
            progressRect.top.toFloat()
        )
        canvas.drawPath(path, paint)
    }

    private fun drawRightEdge(canvas: Canvas, length: Float) {
        val path = Path()
        path.moveTo(progressRect.right.toFloat(), progressRect.top - halfStroke)
        path.lineTo(
            progressRect.right.toFloat(),
            (progressRect.height() + strokeWidth) / segmentLength * length + progressRect.top - halfStroke
        )
        canvas.drawPath(path, paint)
    }

    private fun drawBottomEdge(canvas: Canvas, length: Float) {
        val path = Path()
        // The bottom and left edges start at the far corner and draw backwards, keeping the
        // clockwise direction.
        path.moveTo(progressRect.right + halfStroke, progressRect.bottom.toFloat())
        path.lineTo(
            progressRect.right + halfStroke - (progressRect.width() + strokeWidth) * (length / segmentLength),
            progressRect.bottom.toFloat()
        )
        canvas.drawPath(path, paint)
    }

    private fun drawLeftEdge(canvas: Canvas, length: Float) {
        val path = Path()
        path.moveTo(progressRect.left.toFloat(), progressRect.bottom + halfStroke)
        path.lineTo(
            progressRect.left.toFloat(),
            progressRect.bottom + halfStroke - (progressRect.height() + strokeWidth) * (length / segmentLength)
        )
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
