package com.braletor.vakie.expdisplay

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.braletor.vakie.utils.setOnRippleClickListener
import android.widget.TextView

/**
 * Inflates a save-button layout and runs onSaveClick when its text view is tapped. The callback is
 * read at tap time, so one set after construction through setSaveClick or the property still takes
 * effect.
 */
class SaveVideoView(ctx: Context, attr: AttributeSet?) : FrameLayout(ctx, attr) {
    private val tvSaveVideo get() = findViewById<TextView>(R.id.tvSaveVideo)

    init {
        LayoutInflater.from(context).inflate(R.layout.mc_view_click_tosave, this, true)
        tvSaveVideo?.setOnRippleClickListener {
            onSaveClick?.invoke()
        }
    }

    var onSaveClick: (() -> Unit)? = null

    fun setSaveClick(onsaveClick: (() -> Unit)? = null) {
        onSaveClick = onsaveClick
    }
}
