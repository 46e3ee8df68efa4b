/*
 * Inflates the empty-state layout into this FrameLayout and makes its tvMakeVideo text close the
 * hosting screen on a ripple click.
 */
package com.braletor.vakie.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.braletor.vakie.app.R
import com.braletor.vakie.utils.setOnRippleClickListener

class EmptyView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    init {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.view_empty_video_manager, this, true)

        val tvMakeVideo = findViewById<TextView>(R.id.tvMakeVideo)
        tvMakeVideo.setOnRippleClickListener(plainRipple = true) {
            // A click does nothing when the view was created with a context that is not a
            // FragmentActivity.
            if (context is FragmentActivity) {
                context.finish()
            }
        }
    }

}
