/*
 * Builds a title-less dialog from one layout resource. The builder collects the layout, the cancel
 * flags, an optional width and per-view texts and click handlers. create() applies them all in one
 * pass, so the setters can be called in any order.
 */
package com.braletor.vakie.widget

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.braletor.vakie.utils.dp2pixel

/**
 * A dialog on one layout (CancelSubscribeDialog's confirm): the builder sets texts and click
 * listeners on the layout's views by id; the width is in dp.
 */
class CupertinoDialog private constructor(activity: Activity) : Dialog(activity) {

    class Builder(private val activity: Activity) {
        private var layout = 0
        private var cancelable = true
        private var canceledOnTouchOutside = true
        private var width = 0
        /**
         * Keyed by view id, so a second setText or setOnClickListener on the same id replaces the
         * first; insertion order is kept for create().
         */
        private val texts = LinkedHashMap<Int, CharSequence>()
        private val clicks = LinkedHashMap<Int, (View) -> Unit>()

        fun setLayout(layout: Int) = apply { this.layout = layout }
        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun setCanceledOnTouchOutside(cancel: Boolean) = apply { canceledOnTouchOutside = cancel }
        fun setWidth(widthDp: Int) = apply { width = widthDp }
        fun setText(id: Int, text: CharSequence) = apply { texts[id] = text }
        fun setOnClickListener(id: Int, click: (View) -> Unit) = apply { clicks[id] = click }

        fun create(): CupertinoDialog {
            val dialog = CupertinoDialog(activity)
            // The title feature has to be requested before setContentView, otherwise the window
            // rejects the request.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(layout)
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
            // Every id must exist in the layout: findViewById returns null for a missing id, and
            // the assignment then throws.
            texts.forEach { (id, text) -> dialog.findViewById<TextView>(id).text = text }
            clicks.forEach { (id, click) -> dialog.findViewById<View>(id).setOnClickListener(click) }
            // Only a positive width resizes the window, converted from dp through dp2pixel; with
            // the default 0 the window keeps its own width, and the height always wraps the
            // content.
            if (width > 0) dialog.window?.setLayout(activity.dp2pixel(width), ViewGroup.LayoutParams.WRAP_CONTENT)
            return dialog
        }
    }
}
