/*
 * Gives every RecyclerView item the same fixed left, top, right and bottom offsets, which the
 * layout adds around each child.
 */
package com.braletor.vakie.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemPaddingDecoration(
    private val left: Int, private val top: Int,
    private val right: Int, private val bottom: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(left, top, right, bottom)
    }
}
