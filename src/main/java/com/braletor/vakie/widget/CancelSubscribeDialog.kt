/*
 * Shows a two-button dialog about cancelling a subscription, and keeps at most one such dialog
 * open at a time through the object-wide showing flag. show checks and sets the flag, registers a
 * lifecycle observer on the activity, and then builds and displays the dialog. Either button
 * dismisses the dialog, clears the flag and unregisters the observer. Only the tv_cancel button
 * also runs the caller's callback.
 */
package com.braletor.vakie.widget

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.braletor.vakie.app.R
import com.velnonex.trace.Tracer
import kotlin.jvm.JvmStatic

object CancelSubscribeDialog {
    /**
     * The object is a singleton, so this flag is shared by every activity. It stays true from show
     * until a button click or the activity's ON_DESTROY clears it.
     */
    private var showing = false

    fun setShowing(showing: Boolean) {
        val currentTimeMillis = System.currentTimeMillis()
        this.showing = showing
        Tracer.logTiming(
            CancelSubscribeDialog::class.java,
            "setShowing",
            "(Z)V",
            currentTimeMillis
        )
    }

    @JvmStatic
    fun show(activity: FragmentActivity, call: () -> Unit) {
        val currentTimeMillis = System.currentTimeMillis()
        // A second show while the flag is set returns at once: no dialog is built and call is
        // never run.
        if (showing) {
            Tracer.logTiming(
                CancelSubscribeDialog::class.java,
                "show",
                "(LFragmentActivity;LFunction0;)V",
                currentTimeMillis
            )
            return
        }

        showing = true
        // Clears the flag if the activity is destroyed while the dialog is still open, so later
        // show calls are not blocked.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) setShowing(false)
        }
        activity.lifecycle.addObserver(observer)
        // Declared before the builder chain so the click lambdas can capture it. They read it only
        // on a click, after create has assigned it.
        var dialog: CupertinoDialog? = null
        // The dialog is not cancelable, so only the two buttons close it. Each button resets
        // showing; destruction of the activity also resets it.
        dialog = CupertinoDialog.Builder(activity)
            .setLayout(R.layout.layout_cupertino_dialog)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setWidth(295)
            .setText(R.id.tv_title, "Tip")
            .setText(
                R.id.tv_message,
                activity.getString(R.string.cancel_subscribe_des)
            )
            .setText(
                R.id.tv_cancel,
                activity.getString(R.string.cancel_subscribe_yes)
            )
            .setText(
                R.id.tv_confirm,
                activity.getString(R.string.cancel_subscribe_no)
            )
            .setOnClickListener(R.id.tv_cancel, {
                val currentTimeMillis = System.currentTimeMillis()
                call()
                dialog?.dismiss()
                setShowing(false)
                // The flag is already cleared at this point, so the observer is taken off the
                // activity's lifecycle rather than left registered.
                activity.lifecycle.removeObserver(observer)
                Tracer.logTiming(
                    CancelSubscribeDialog::class.java,
                    "onClick",
                    "(LView;)V",
                    currentTimeMillis
                )
            })
            .setOnClickListener(R.id.tv_confirm, {
                val currentTimeMillis = System.currentTimeMillis()
                dialog?.dismiss()
                setShowing(false)
                activity.lifecycle.removeObserver(observer)
                Tracer.logTiming(
                    CancelSubscribeDialog::class.java,
                    "onClick",
                    "(LView;)V",
                    currentTimeMillis
                )
            })
            .create()
        dialog?.show()

        Tracer.logTiming(
            CancelSubscribeDialog::class.java,
            "show",
            "(LFragmentActivity;LFunction0;)V",
            currentTimeMillis
        )
    }
}
