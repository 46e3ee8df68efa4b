/*
 * Holds the views of one template detail page, each looked up lazily and cast on first access.
 * After each layout of the preview card, it sets the maker view's left padding to the card's left
 * offset, which keeps the two aligned.
 */
package com.braletor.vakie.detail

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

class TemplateDetailViewHolder(act: Activity, parent: ViewGroup) :
        RecyclerView.ViewHolder(act.layoutInflater.inflate(R.layout.td_item_template_detail, parent, false)) {

    val preview by lazy { itemView.findViewById<View>(R.id.ivPreview) as RatioImageView }

    val rcvPreview by lazy { itemView.findViewById<View>(R.id.rcvPreview) as CardView }
    val flPreviewContainer by lazy { itemView.findViewById<View>(R.id.flPreviewContainer) as RatioWidthFrameLayout }

    val tuUser by lazy { itemView.findViewById<View>(R.id.tuUser) as TemplateMakerView }

    val tlvLoading by lazy { itemView.findViewById<View>(R.id.tlvLoading) as TemplateLoadingView }


    init {
        val listener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // rcvPreview.left is measured within the card's own parent, so the alignment holds
                // only when both views share that origin.
                tuUser.setPadding(rcvPreview.left, 0, 0, 0)
            }
        }
        rcvPreview.removeOnLayoutChangeListener(listener)
        rcvPreview.addOnLayoutChangeListener(listener)
    }
}
