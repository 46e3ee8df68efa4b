/*
 * Shows a dialog that lists membership benefits as a vertical text list, with one confirm button
 * that closes it and then calls the optional onSure callback. A touch outside does not close it.
 * Showing is deferred through the activity's decor view and skipped if the activity is finishing.
 */
package com.braletor.vakie.iap.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braletor.vakie.iap.R
import com.braletor.vakie.iap.ui.goods.TextAdapter
import com.braletor.vakie.utils.setOnRippleClickListener

class VipMemberDialog(private val activity: Activity, private val onSure: (() -> Unit)?) : Dialog(activity, R.style.ActionSheetDialogStyle) {

    init {
        setContentView(R.layout.dialog_iap_become_vip_member)
        window?.attributes?.apply {
            width = (activity.resources.displayMetrics.widthPixels * 0.75).toInt()
        }

        loadBenefits()

        // Here cancel comes before onSure, the reverse of the order used by the retention dialog's
        // continue button.
        findViewById<TextView>(R.id.tvSure).setOnRippleClickListener {
            cancel()
            onSure?.invoke()
        }
        setCanceledOnTouchOutside(false)
    }

    private fun loadBenefits() {
        val items = mutableListOf(
            context.getString(R.string.unlock_all_special_effects),
            context.getString(R.string.uhd_export),
            context.getString(R.string.video_watermark_removal),
            context.getString(R.string.video_exclusive_acceleration_generation),
            context.getString(R.string.other_membership_interests),
        )
        findViewById<RecyclerView>(R.id.rvBenifits).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvBenifits).adapter = TextAdapter(R.layout.item_vip_benifits, items)
    }

    override fun show() {
        // Posting delays the show until the activity's view queue reaches it. If the activity has
        // begun finishing by then, the dialog is not shown, since adding a window to a finishing
        // activity can fail.
        activity.window?.decorView?.post {
            if (!activity.isFinishing) {
                super.show()
            }
        }
    }
}
