/*
 * A vertical LinearLayout that inflates mc_view_download_tip into itself and reports album-save
 * progress. A value of exactly 100 hides the bar and shows the saved message; any other value
 * shows the percentage text and moves the bar, animating it on API 24 and above.
 */
package com.braletor.vakie.expdisplay

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class DownloadTipView @JvmOverloads constructor(ctx: Context, attr: AttributeSet?)
    : LinearLayout(ctx, attr) {
    /**
     * These getters call findViewById on every access instead of caching the views.
     */
    private val sbProgress get() = findViewById<ProgressBar>(R.id.sbProgress)
    private val tvSaveProcess get() = findViewById<TextView>(R.id.tvSaveProcess)

    init {
        LayoutInflater.from(ctx).inflate(R.layout.mc_view_download_tip, this, true)
        orientation = VERTICAL
    }

    fun showProgress(progress: Int) {
        // Only exactly 100 counts as done: 99 shows "99%" and sets the bar to 99, and values above
        // 100 also take the else branch.
        if (progress == 100) {
            sbProgress.visibility = View.INVISIBLE
            tvSaveProcess.text = context.getString(R.string.str_vakie_saved_successed)
        } else {
            tvSaveProcess.text = context.getString(R.string.str_vakie_saving_to_album, "$progress%")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sbProgress.setProgress(progress, true)
            } else {
                sbProgress.progress = progress
            }
        }
    }
}
