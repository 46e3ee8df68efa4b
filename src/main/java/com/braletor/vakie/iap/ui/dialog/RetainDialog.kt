/*
 * Builds a retention dialog, three quarters of the screen wide, that shows six benefit tiles in a
 * three-column grid above a close button and a continue button. Both buttons end the dialog and
 * report a detainment click event with a label naming the button. Only the continue button calls
 * the optional onSure callback.
 */
package com.braletor.vakie.iap.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braletor.vakie.event.EventReporter
import com.braletor.vakie.iap.R
import com.braletor.vakie.iap.ui.goods.ImageTextAdapter
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.setOnRippleClickListener

class RetainDialog(private val activity: Activity, private val onSure: (() -> Unit)?) : Dialog(activity, R.style.ActionSheetDialogStyle) {
    init {
        setContentView(R.layout.dialog_iap_retain)
        window?.attributes?.apply {
            // A 1080 px wide display gives an 810 px wide dialog, with any fraction dropped by
            // toInt.
            width = (activity.resources.displayMetrics.widthPixels * 0.75).toInt()
        }

        loadBenefits()

        findViewById<ImageView>(R.id.ivClose).setOnRippleClickListener {
            dismiss()
            EventReporter.instance.reportBuyDetainmentClick("关闭")
        }
        // onSure runs before cancel, so the caller's action starts while the dialog is still
        // showing. Unlike dismiss on the close path, cancel also fires any registered cancel
        // listener.
        findViewById<TextView>(R.id.tvContinue).setOnRippleClickListener {
            onSure?.invoke()
            cancel()
            EventReporter.instance.reportBuyDetainmentClick("继续")
        }
    }

    private fun loadBenefits() {
        val application = ApplicationHolder.getApplication()
        // Titles come from the application context rather than the dialog, and the six entries
        // fill exactly two rows of the grid.
        val items = arrayListOf(
            BenefitItem(R.drawable.pop_icon_template_n, application.getString(R.string.vip_template)),
            BenefitItem(R.drawable.pop_icon_export_n, application.getString(R.string.quick_export)),
            BenefitItem(R.drawable.pop_icon_removewatermark_n, application.getString(R.string.remove_watermark)),
            BenefitItem(R.drawable.pop_icon_animation_n, application.getString(R.string.animation_effects)),
            BenefitItem(R.drawable.pop_icon_clickaging_n, application.getString(R.string.click_aging)),
            BenefitItem(R.drawable.pop_icon_newesteffect_n, application.getString(R.string.newest_effect)),
        )
        findViewById<RecyclerView>(R.id.rvBenifits).layoutManager = GridLayoutManager(activity, 3)
        findViewById<RecyclerView>(R.id.rvBenifits).adapter = ImageTextAdapter(R.layout.item_vip_retain_benifits, items)
    }
}
