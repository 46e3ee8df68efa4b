/*
 * Converts dp to pixels using the density from the context's display metrics.
 */
package com.braletor.vakie.utils

import android.content.Context

object DensityUtils {
    private fun getDensity(context: Context): Float {
        val dm = context.resources.displayMetrics
        return dm.density
    }

	fun dpToPx(context: Context?, dp: Int): Int {
        return dpToPxFloat(context, dp.toFloat()).toInt()
    }

	fun dpToPxFloat(context: Context?, dp: Float): Float {
        if (dp <= 0 || context == null) {
            return 0f
        }
        val density = getDensity(context)
        // Adding 0.5 before truncating rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5 =
        // 28px; zero, negative dp or a null context give 0.
        return (dp * density + 0.5).toInt().toFloat()
    }
}
