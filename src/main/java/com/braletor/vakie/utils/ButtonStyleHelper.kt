/*
 * Chooses button backgrounds by which of a cancel/confirm pair is visible. When both are visible
 * they get paired drawables. A lone visible button gets a rounded drawable plus fixed side and
 * bottom margins. If neither is visible, both views are left untouched. Each styled view then also
 * gets bg2Ripple applied.
 */
package com.braletor.vakie.utils

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.braletor.vaki.utils.R
import com.velnonex.rippledrawable.RippleLayout

object ButtonStyleHelper {
    fun applyButtonStyles(cancel: View, confirm: View) {
        // Visibility is read at call time, so callers must set each button's visibility first;
        // margins are not changed in this branch.
        if (cancel.visibility == View.VISIBLE && confirm.visibility == View.VISIBLE) {
            cancel.background =
                ContextCompat.getDrawable(cancel.context, R.drawable.bg_btn_common_cancel)
            confirm.background =
                ContextCompat.getDrawable(confirm.context, R.drawable.bg_btn_common_true)
            // Cancel passes RippleLayout.LIGHT_BUTTON_COLOR to bg2Ripple, while confirm uses the
            // default.
            cancel.bg2Ripple(cancel.context, RippleLayout.LIGHT_BUTTON_COLOR)
            confirm.bg2Ripple(confirm.context)
        } else if (confirm.visibility == View.VISIBLE) {
            confirm.background =
                ContextCompat.getDrawable(confirm.context, R.drawable.bg_btn_common_round)
            confirm.bg2Ripple(confirm.context)
            // Margins are set only when the existing layout params support them, changing that
            // object in place; at density 2.0, 30dp gives 60px per side and 24dp gives 48px at the
            // bottom, with top 0.
            val layoutParams = confirm.getLayoutParams()
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.setMargins(
                    DensityUtils.dpToPx(confirm.context, 30), 0,
                    DensityUtils.dpToPx(confirm.context, 30),
                    DensityUtils.dpToPx(confirm.context, 24)
                )
            }
        } else if (cancel.visibility == View.VISIBLE) {
            cancel.background =
                ContextCompat.getDrawable(cancel.context, R.drawable.bg_btn_common_cancel_round)
            cancel.bg2Ripple(cancel.context, RippleLayout.LIGHT_BUTTON_COLOR)
            val layoutParams = cancel.getLayoutParams()
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.setMargins(
                    DensityUtils.dpToPx(cancel.context, 30), 0,
                    DensityUtils.dpToPx(cancel.context, 30),
                    DensityUtils.dpToPx(cancel.context, 24)
                )
            }
        }
    }
}
