/*
 * Shows a dialog listing five membership benefit strings in a vertical list, whose confirm button
 * closes the dialog and then runs the optional sure callback. Showing waits for a later pass
 * through the activity's decor view queue.
 */
package com.braletor.vakie.iap.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braletor.vakie.iap.R
import com.braletor.vakie.iap.ui.goods.VipBenifitsAdapter
import com.braletor.vakie.utils.setOnRippleClickListener

class VipBenifitsDialog(private val act: Activity, private val sure: (() -> Unit)?) :
    Dialog(act, R.style.ActionSheetDialogStyle) {

    init {
        setContentView(R.layout.dialog_iap_become_vip_member)
        window?.apply {
            // The width is three quarters of the screen width, truncated, so a 1080-pixel-wide
            // display gives 810 pixels.
            attributes?.width = (act.resources.displayMetrics.widthPixels * 0.75).toInt()
        }
        loadBenefits()
        findViewById<TextView>(R.id.tvSure).setOnRippleClickListener {
            // The dialog closes before the callback runs, and a null callback just closes it.
            cancel()
            sure?.invoke()
        }
        // Taps outside do not close the dialog, but back press can still cancel it.
        setCanceledOnTouchOutside(false)
    }

    private fun loadBenefits() {
        val benifits = mutableListOf(
            context.getString(R.string.unlock_all_special_effects),
            context.getString(R.string.uhd_export),
            context.getString(R.string.video_watermark_removal),
            context.getString(R.string.video_exclusive_acceleration_generation),
            context.getString(R.string.other_membership_interests)
        )
        findViewById<RecyclerView>(R.id.rvBenifits).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvBenifits).adapter = VipBenifitsAdapter(R.layout.item_vip_benifits, benifits)
    }

    override fun show() {
        // Defer showing until the host window is attached, and skip it if the activity is finishing
        act.window?.decorView?.post {
            if (!act.isFinishing)
                super.show()
        }
    }

}
