/*
 * Builds a compact horizontal pill with a small maker avatar, a one-line name and a right arrow
 * over a rounded translucent background with a ripple. Callers fill makerAvatar and makerName
 * directly, since the view has no setters.
 */
package com.braletor.vakie.detail

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.braletor.vakie.utils.dp2pixel
import com.velnonex.rippledrawable.RippleLayout

/**
 * The AttributeSet is non-null, so Kotlin callers must pass inflation attributes to construct this
 * view.
 */
class TemplateMakerView(private val context: Context, attr: AttributeSet) : LinearLayout(context,
    attr
) {
    /**
     * This is lazy, but it is first read inside init, so it resolves during construction. The 4dp
     * value is reused for the avatar padding, the arrow's end padding and the row padding.
     */
    private val dp4 by lazy { context.dp2pixel(4) }
    val makerAvatar: ImageView
    val makerName : TextView
    private val arrowView : ImageView
    init {
        makerAvatar = ImageView(context).apply {
            setPadding(dp4,dp4,dp4,dp4)
        }
        makerName = TextView(context).apply {
            setLines(1)
            setTextColor(Color.parseColor("#F1F1F1"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            layoutParams = LinearLayout.LayoutParams(-2, -2).apply {
                setMargins(0,0,0,context.dp2pixel(1))
            }
        }
        arrowView = ImageView(context).apply {
            setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icon_arraw_right_small))
            setPadding(0,0,dp4,0)
            // This makes the arrow's baseline its bottom edge, so it can line up with the name
            // text's baseline.
            setBaselineAlignBottom(true)
        }
        // The box is 20dp plus 4dp padding on each side, which makes it 28dp square, so the image
        // itself draws in 20dp.
        addView(makerAvatar,context.dp2pixel(20) + dp4*2,context.dp2pixel(20) + dp4*2)
        addView(makerName)
        addView(arrowView)
        gravity = Gravity.CENTER_VERTICAL
        val backgroundDrawable = GradientDrawable().apply {
            cornerRadius = context.dp2pixel(20f).toFloat()
            setColor(ColorStateList.valueOf(Color.parseColor("#17FFFFFF")))
        }
        // The same GradientDrawable is passed as both drawables to RippleLayout.wrap, and its 20dp
        // radius rounds the whole row.
        background = RippleLayout.wrap(backgroundDrawable, backgroundDrawable, -1)
        setPadding(dp4,dp4,dp4,dp4)
    }


}
