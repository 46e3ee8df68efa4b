/*
 * This view holder inflates one template detail item and looks up its child views lazily on first
 * access. A layout listener on the preview card keeps the maker view's left padding equal to the
 * card's left offset.
 */
package com.braletor.vakie.detail

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

class TemplateHolder(act: Activity, parent: ViewGroup) : RecyclerView.ViewHolder(
    act.layoutInflater.inflate(
        R.layout.td_item_template_detail,
        parent, false
    )
) {
    /**
     * The cast runs on first access, so a wrong view type for the id throws then, not at
     * construction.
     */
    val preview by lazy { itemView.findViewById<View>(R.id.ivPreview) as RatioImageView }
    val rcvPreview by lazy { itemView.findViewById<View>(R.id.rcvPreview) as CardView }
    val flPreviewContainer by lazy { itemView.findViewById<View>(R.id.flPreviewContainer) as RatioWidthFrameLayout }

    val tuUser by lazy { itemView.findViewById<View>(R.id.tuUser) as TemplateMakerView }
    val tlvLoading by lazy { itemView.findViewById<View>(R.id.tlvLoading) as TemplateLoadingView }
    /**
     * Page index of this item, starting at 0.
     */
    var pagePosition = 0

    // Aligns the maker view with the left edge of the preview card
    private val layoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        tuUser.setPadding(rcvPreview.left, 0, 0, 0)
    }

    init {
        // Removing before adding keeps the listener registered at most once.
        rcvPreview.removeOnLayoutChangeListener(layoutChangeListener)
        rcvPreview.addOnLayoutChangeListener(layoutChangeListener)
    }
}
