/*
 * Inflates a layout using this parent's layout params without attaching it.
 */
package com.chad.library.adapter.base.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.getItemView(layoutResId: Int): View =
    LayoutInflater.from(context)
        .inflate(layoutResId, this, false)
