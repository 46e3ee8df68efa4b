/*
 * Binds each BenefitItem into a row of the given layout, putting its title in tvContent and its
 * drawable resource in ivContent.
 */
package com.braletor.vakie.iap.ui.goods

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.braletor.vakie.iap.R
import com.braletor.vakie.iap.ui.dialog.BenefitItem

class RetainBenifitsAdapter(layoutResId: Int, datas: MutableList<BenefitItem>) :
    BaseQuickAdapter<BenefitItem, BaseViewHolder>(layoutResId, datas) {

    override fun convert(helper: BaseViewHolder, item: BenefitItem) {
        helper.setText(
            R.id.tvContent, item.title
        )
        helper.setImageResource(R.id.ivContent,item.drawableRes)
    }
}
