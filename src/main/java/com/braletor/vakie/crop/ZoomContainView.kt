/*
 * Builds a black ZoomView that fills this frame and puts a fit-centred ImageView inside it; both
 * are found later by their resource ids. hasChange reports whether the zoom view has left its
 * resting state.
 */
package com.braletor.vakie.crop

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.braletor.vakie.app.R

class ZoomContainView : FrameLayout {

    val TAG = "ZoomContainView"

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : super(context, attrs, defStyleAttr) {
        initChildViews()
    }

    private fun initChildViews() {
        val zoomView = ZoomView(context)
        zoomView.setBackgroundColor(Color.BLACK)
        zoomView.id = R.id.zoom_view
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        // The same params object is set on this container and on the zoom view, so both fill their
        // parents.
        layoutParams = params
        zoomView.layoutParams = params
        val img = ImageView(context)
        img.scaleType = ImageView.ScaleType.FIT_CENTER
        img.id = R.id.img_zoom
        zoomView.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(zoomView)
    }

    val hasChange: Boolean
        get() {
            val zoomView = findViewById<ZoomView>(R.id.zoom_view)
            // A missing zoom view counts as changed. Otherwise a scale that differs from
            // defaultScale on either axis counts as a change, as does any translation or rotation
            // that is not zero. For example, if defaultScale were 1, a scaleX of 1.5 would give
            // true.
            return zoomView == null
                    || zoomView.scaleX != zoomView.defaultScale
                    || zoomView.scaleY != zoomView.defaultScale
                    || zoomView.translationX != 0f
                    || zoomView.translationY != 0f
                    || zoomView.rotation != 0f
        }
}
