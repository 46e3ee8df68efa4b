package com.braletor.vakie.search

import android.content.Context
import android.graphics.Paint
import com.braletor.vakie.utils.DensityUtils

object PaintProvider {

    fun getPaint(textSize: Float,context: Context):Paint{
        // Each call builds a new Paint. The textSize is converted by DensityUtils.dpToPxFloat, so
        // pass an unconverted size.
        val p = Paint()
        p.isAntiAlias = true
        p.textSize = DensityUtils.dpToPxFloat(context,textSize)
        p.style = Paint.Style.FILL
        return p
    }



}
