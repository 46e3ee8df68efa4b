/*
 * Binds benefit items into rows of the given layout, putting each item's title in the tvContent
 * text view and its icon resource in the ivContent image view.
 */
package com.braletor.vakie.iap.ui.goods

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.braletor.vakie.iap.R
import com.braletor.vakie.iap.ui.dialog.BenefitItem

class ImageTextAdapter(layoutResId: Int, datas: MutableList<BenefitItem>) :
    BaseQuickAdapter<BenefitItem, BaseViewHolder>(layoutResId, datas) {

    override fun convert(helper: BaseViewHolder, item: BenefitItem) {
        helper.setText(R.id.tvContent, item.title)
        helper.setImageResource(R.id.ivContent, item.iconRes)
    }
}
