/*
 * A Toast whose content is the inflated custom_toast_layout, centred on screen. setMsg writes text
 * into that layout's tv_msg and returns the toast, so CustomToast(context).setMsg(text).show() can
 * be chained.
 */
package com.braletor.vakie.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.braletor.vakie.app.R
import com.velnonex.trace.Tracer

class CustomToast(context: Context?) : Toast(context) {

    /**
     * Null when the layout has no tv_msg view, in which case setMsg changes nothing.
     */
    private var msgView: TextView? = null

    init {
        val currentTimeMillis = System.currentTimeMillis()
        val view = LayoutInflater.from(context).inflate(R.layout.custom_toast_layout, null)
        setView(view)
        setGravity(Gravity.CENTER, 0, 0)
        msgView = view.findViewById(R.id.tv_msg)
        Tracer.logTiming(
            CustomToast::class.java,
            "<init>",
            "(LContext;)V",
            currentTimeMillis
        )
    }


    fun setMsg(msg: String): Toast {
        val currentTimeMillis = System.currentTimeMillis()
        msgView?.setText(msg)
        Tracer.logTiming(
            CustomToast::class.java,
            "setMsg",
            "(LString;)LToast;",
            currentTimeMillis
        )
        return this
    }
}
