/*
 * Text view that replaces the standard text drawing with one line painted in a horizontal gradient
 * from startColor to endColor across the view's width, centred both ways.
 */
package com.braletor.vakie.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.braletor.vaki.utils.R

class ColorfulTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private var viewWidth = 0f
    private var gradient: LinearGradient? = null
    private val textBounds = Rect()
    private var startColor = 0
    private var endColor = 0

    init {
        // Colours come from the ColorfulTextView attributes and fall back to the white resource
        // and a fixed end colour when unset.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorfulTextView)
        startColor = typedArray.getColor(
            R.styleable.ColorfulTextView_startColor,
            ContextCompat.getColor(context, R.color.white)
        )
        endColor = typedArray.getColor(
            R.styleable.ColorfulTextView_endColor,
            Color.parseColor("#ffeade")
        )
        typedArray.recycle()

    }

    /**
     * super.onDraw is not called, so the standard text drawing is skipped and only this drawText
     * paints the text; the shader is rebuilt on every draw to follow the current width.
     */
    override fun onDraw(canvas: Canvas) {
        viewWidth = measuredWidth.toFloat()

        val textString = text.toString()
        paint.getTextBounds(textString, 0, textString.length, textBounds)

        gradient = LinearGradient(
            0f,
            0f,
            viewWidth,
            0f,
            intArrayOf(startColor, endColor),
            null,
            Shader.TileMode.REPEAT
        )
        paint.shader = gradient

        val fontMetrics = paint.fontMetricsInt
        // Centres the text box vertically: with height 100, top -40 and bottom 10, the baseline is
        // (100 - 10 + 40) / 2 = 65.
        val baseline =
            (height - fontMetrics.bottom - fontMetrics.top) / 2

        canvas.drawText(
            textString,
            measuredWidth / 2 - textBounds.width() / 2f,
            baseline.toFloat(),
            paint
        )
    }
}
