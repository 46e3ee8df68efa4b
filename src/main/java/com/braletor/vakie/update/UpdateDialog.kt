/*
 * Shows the app-update prompt with a message and a button that calls UpdateUtils.startUpdate for
 * the activity. Outside taps never dismiss it. With mustUpdate, back cannot dismiss it either and
 * the close control is hidden; otherwise the close control cancels it. show defers display to the
 * activity's decor view and skips it once the activity is destroyed.
 */
package com.braletor.vakie.update

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.braletor.vakie.app.R
import com.braletor.vakie.utils.ButtonStyleHelper
import com.braletor.vakie.utils.UpdateUtils

class UpdateDialog(val activity: Activity, private val text: CharSequence, private val mustUpdate: Boolean) : Dialog(activity, R.style.ActionSheetDialogStyle) {

    init {
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_app_update)
        findViewById<TextView>(R.id.tvTryUpdate).setOnClickListener { UpdateUtils.startUpdate(activity) }
        findViewById<TextView>(R.id.tvTryUpdate).paint.isFakeBoldText = true
        val lp = window?.attributes
        if (lp != null) {
            // The width is set to 75% of the screen width; for example, a 1080 px screen gives 810
            // px.
            lp.width = (activity.resources.displayMetrics.widthPixels * 0.75).toInt()
        }
        if (mustUpdate) {
            setCancelable(false)
            findViewById<TextView>(R.id.ivClose).visibility = View.GONE
            findViewById<TextView>(R.id.tvTryUpdate).text = context.getString(R.string.str_vakie_templatepage_updating)
        } else {
            findViewById<TextView>(R.id.ivClose).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTryUpdate).text = context.getString(R.string.str_vakie_update_popup_updating)
        }
        findViewById<TextView>(R.id.tvMessage).text = text
        findViewById<TextView>(R.id.ivClose).setOnClickListener {
            cancel()
        }
        ButtonStyleHelper.applyButtonStyles(
                findViewById<TextView>(R.id.ivClose),
                findViewById<TextView>(R.id.tvTryUpdate)
        )
    }

    override fun show() {
        activity.window?.decorView?.post {
            // Posting waits for the decor view's message queue. The isDestroyed check then keeps a
            // dialog from being shown over a destroyed activity.
            if (!activity.isDestroyed) super.show()
        }
    }
}
