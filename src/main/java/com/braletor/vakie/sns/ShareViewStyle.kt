/*
 * Hook through which a style decorates the share list's RecyclerView, which ShareView hands over
 * after a post.
 */
package com.braletor.vakie.sns

import androidx.recyclerview.widget.RecyclerView

abstract class ShareViewStyle {

    abstract fun applyStyle(recyclerView: RecyclerView)
}
