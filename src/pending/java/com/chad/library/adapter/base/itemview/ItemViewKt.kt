/*
 * Inflates a layout resource for a list item with this view group's context and layout params,
 * without attaching the view.
 */
@file:JvmName("a_2")

package com.chad.library.adapter.base.itemview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.getItemView(
        layoutResId: Int
): View = LayoutInflater.from(this.context).inflate(layoutResId, this, false)
