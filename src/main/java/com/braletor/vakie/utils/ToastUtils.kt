/*
 * Shows short toasts and keeps at most one on screen: every show call cancels the toast remembered
 * in lastToast before it creates and shows a new one through the application context. showText and
 * showResource use centre gravity with a 20 dp y offset and hand off to the offset variants. The
 * text variants skip a null context or an empty message, while showResWithOffset skips only a null
 * context.
 */
package com.braletor.vakie.utils

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.Toast
import java.lang.ref.WeakReference

object ToastUtils {
    /**
     * Held weakly so this object does not keep a finished toast alive; once the toast is
     * collected, nothing is cancelled.
     */
    private var lastToast: WeakReference<Toast>? = null

    @JvmStatic
    fun showText(context: Context, msg: String) {
        showTextWithOffset(context, msg, Gravity.CENTER, DensityUtils.dpToPx(context, 20))
    }

    @JvmStatic
    fun showResource(context: Context, resId: Int) {
        showResWithOffset(context, resId, Gravity.CENTER, DensityUtils.dpToPx(context, 20))
    }

    private fun cancelLastToast() {
        val toastRef = lastToast
        toastRef?.get()?.let {
            it.cancel()
        }
    }

    @JvmStatic
    fun showTextWithOffset(
        context: Context?,
        msg: String,
        gravity: Int,
        yOffset: Int
    ) {
        context?.run {
            if (!TextUtils.isEmpty(msg)) {
                cancelLastToast()

                // Built from the application context rather than the passed one, so the toast
                // keeps no reference to the caller's context.
                val toast =
                        Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT)
                lastToast = WeakReference(toast)
                toast.setGravity(gravity, 0, yOffset)
                toast.show()
            }
        }
    }

    @JvmStatic
    fun showTextWithGravity(context: Context?, msg: String, gravity: Int) {
        context?.run {
            if (!TextUtils.isEmpty(msg)) {
                cancelLastToast()

                val toast =
                        Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT)
                lastToast = WeakReference(toast)
                toast.setGravity(gravity, 0, 0)
                toast.show()
            }
        }
    }

    @JvmStatic
    fun showResWithOffset(
        context: Context?,
        resId: Int,
        gravity: Int,
        yOffset: Int
    ) {
        if (context == null) return

        cancelLastToast()

        val toast =
                Toast.makeText(context.applicationContext, resId, Toast.LENGTH_SHORT)
        lastToast = WeakReference(toast)
        toast.setGravity(gravity, 0, yOffset)
        toast.show()
    }
}
