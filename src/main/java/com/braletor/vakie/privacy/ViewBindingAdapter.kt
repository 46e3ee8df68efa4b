/*
 * Data binding adapters let layouts set visibility through show and gone, text size in sp, and
 * text color from a resource id.
 */
@file:JvmName("ViewBindingAdapter")

package com.braletor.vakie.privacy

import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter

/**
 * Desc: dataBinding的通用适配器
 */

@BindingAdapter("show")
@JvmName("setViewVisible")
fun show(view: View, visible: Boolean) {
    if (visible) {
        view.show()
    } else {
        view.gone()
    }
}


@BindingAdapter("textSize")
fun bindTextSize(textView: TextView, textSize: Float) {
    // The value is read as sp, so 14f means 14sp.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
}

@BindingAdapter("textColor")
fun bindTextColor(textView: TextView, textColor: Int) {
    // textColor is a color resource id. On M and later, the theme-aware overload is used with no
    // theme.
    val color = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) textView.resources.getColor(textColor, null)
    else textView.resources.getColor(textColor)
    textView.setTextColor(color)

}
