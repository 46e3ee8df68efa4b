/*
 * Holds a single child view chosen by save status: either a save button view or a download tip
 * view. Each setter acts only on the matching child, so call setStatus first. Calling setStatus
 * again replaces the child and drops any click handler set before.
 */
package com.braletor.vakie.expdisplay

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

class VideoStatusView(ctx: Context, attr: AttributeSet) :
    FrameLayout(ctx, attr) {

    enum class SaveStatus {
        CANT_SAVE,
        CAN_SAVE
    }

    fun setStatus(status: SaveStatus) {
        removeAllViews()
        if (status == SaveStatus.CANT_SAVE)
            addView(SaveVideoView(context, null))
        else if (status == SaveStatus.CAN_SAVE)
            addView(DownloadTipView(context, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setOnSaveClick(onsaveClick: (() -> Unit)? = null) {
        (getChildAt(0) as? SaveVideoView)?.setSaveClick { onsaveClick?.invoke() }
    }

    /**
     * Has no effect unless the current child is a DownloadTipView, which means only after
     * setStatus(CAN_SAVE).
     */
    fun setProgress(i: Int) {
        (getChildAt(0) as? DownloadTipView)?.showProgress(i)
    }
}
