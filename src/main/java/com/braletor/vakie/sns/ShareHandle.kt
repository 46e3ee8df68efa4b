/*
 * Contract a share screen relies on for its items, content, item layout and click handling.
 */
package com.braletor.vakie.sns

import android.view.View

interface ShareHandle {

    fun providerDisplayItems(): ArrayList<ShareDisplayItem>

    fun onShareClick(view: View, packageName: String?, position: Int, shareDisplayItem: ShareDisplayItem)

    fun providerShareContent(): ShareContent

    fun providerItemViewId(): Int {
        return -1
    }
}
