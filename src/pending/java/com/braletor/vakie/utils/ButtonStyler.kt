/*
 * Styles a dialog's cancel and confirm buttons by which are visible: paired backgrounds when both
 * show, a rounded background with inset margins when only one does, and nothing when neither is
 * visible.
 */
package com.braletor.vakie.utils

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.braletor.vaki.utils.R
import com.velnonex.rippledrawable.RippleLayout

object ButtonStyler {

    fun adjust(cancel: View, confirm: View) {
        if (cancel.visibility == View .VISIBLE && confirm.visibility == View.VISIBLE) {
            cancel.background = ContextCompat.getDrawable(cancel.context, R.drawable.bg_btn_common_cancel)
            // Margins are left untouched here, so values set by an earlier single-button pass
            // remain.
            confirm.background = ContextCompat.getDrawable(confirm.context, R.drawable.bg_btn_common_true)

            // Cancel uses RippleLayout.LIGHT_BUTTON_COLOR as its ripple colour; confirm keeps the default.
            cancel.rippleColor(cancel.context,RippleLayout.LIGHT_BUTTON_COLOR)
            confirm.rippleColor(confirm.context)
        } else if (confirm.visibility == View.VISIBLE) {
            // Only confirm is visible; the lone button gets 30dp side and 24dp bottom margins with
            // top 0, and the margin call is skipped when its layout params are not
            // MarginLayoutParams.
            confirm.background = ContextCompat.getDrawable(confirm.context, R.drawable.bg_btn_common_round)
            confirm.rippleColor(confirm.context)
            (confirm.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(DensityUtils.dp2px(confirm.context,30),0,DensityUtils.dp2px(confirm.context,30),DensityUtils.dp2px(confirm.context,24))
        } else if (cancel.visibility == View.VISIBLE) {
            cancel.background = ContextCompat.getDrawable(cancel.context, R.drawable.bg_btn_common_cancel_round)
            cancel.rippleColor(cancel.context,RippleLayout.LIGHT_BUTTON_COLOR)
            (cancel.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(DensityUtils.dp2px(cancel.context,30),0,DensityUtils.dp2px(cancel.context,30),DensityUtils.dp2px(cancel.context,24))
        }
    }
}
