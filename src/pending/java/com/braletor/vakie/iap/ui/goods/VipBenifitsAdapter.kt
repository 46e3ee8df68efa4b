/*
 * Binds each string into a row of the given layout as the text of tvContent.
 */
package com.braletor.vakie.iap.ui.goods

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.braletor.vakie.iap.R

class VipBenifitsAdapter(layoutResId: Int, datas: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, datas) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(
            R.id.tvContent, item
        )
    }
}
