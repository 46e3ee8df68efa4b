/*
 * Implements SharePanel over one list that DefaultShareItemsFactory builds lazily, once, and that
 * every instance shares; item taps are forwarded to handleItemClick.
 */
package com.braletor.vakie.sns

import android.content.Context
import android.view.View

class ShareSheet (ctx: Context) : SharePanel {

    companion object {
        private val shareData: ArrayList<ShareDisplayItem> by lazy(DefaultShareItemsFactory)

        /**
         * Returns a new list holding the same item objects, so callers can reorder or remove
         * entries without changing the shared list.
         */
        fun getShareItemsCopy(): ArrayList<ShareDisplayItem> = ArrayList(shareData)

        /** Callers read the copy as ShareSheet.shareItems. */
        val shareItems get() = getShareItemsCopy()
    }

    override fun getItemLayoutId(): Int = R.layout.sns_view_share_item

    override fun getShareContent(): ShareContent {
        TODO()
    }

    /**
     * Returns the shared list itself rather than a copy, so any change made through it reaches
     * every sheet and every later copy.
     */
    override fun getShareItems(): ArrayList<ShareDisplayItem> = shareData

    override fun onItemClicked(
        view: View,
        packageName: String?,
        position: Int,
        item: ShareDisplayItem
    ) {
        handleItemClick(view, packageName, position, item)
    }

    @Suppress("UNUSED_PARAMETER")
    fun handleItemClick(view: View, packageName: String?, position: Int, shareDisplayItem: ShareDisplayItem): Unit = TODO()
}
