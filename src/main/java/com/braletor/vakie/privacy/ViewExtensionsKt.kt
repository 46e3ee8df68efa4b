/*
 * Visibility helpers that write the field only when it would change.
 */
package com.braletor.vakie.privacy

import android.view.View

/**
 * Desc: 公用的extensions方法
 */

fun View.show() {
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}

fun View.gone() {
    if (visibility != View.GONE) {
        visibility = View.GONE
    }
}
