/*
 * Contract that a share UI implements to supply targets and content and to receive item taps.
 */
package com.braletor.vakie.sns

import android.view.View

interface SharePanel {

    fun getItemLayoutId(): Int = -1

    fun getShareContent(): ShareContent?

    fun getShareItems(): ArrayList<ShareDisplayItem>

    fun onItemClicked(view: View, packageName: String?, position: Int, item: ShareDisplayItem)
}
