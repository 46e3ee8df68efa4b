/*
 * Modal dialog with a strongly dimmed backdrop that shows a title and a progress line, and does
 * not close on outside touches. setTitle and setProgress look up views in the layout set in
 * onCreate, so they need the dialog shown first.
 */
package com.braletor.vakie.expdisplay

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView

class ExportProgressDialog(act: Activity) : Dialog(act, R.style.ActionSheetDialogStyle) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_adjust_img)
        this.window?.attributes?.dimAmount = 0.9f
        setCanceledOnTouchOutside(false)
    }

    override fun show() {
        try {
            super.show()
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }

    override fun setTitle(title: CharSequence?) {
        findViewById<TextView>(R.id.tvTitle).text = title
    }

    override fun cancel() {
        try {
            super.cancel()
        } catch (e: Throwable) {
        }
    }

    fun setProgress(progress: String) {
        findViewById<TextView>(R.id.tvProgress).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvProgress).text = progress
    }
}
