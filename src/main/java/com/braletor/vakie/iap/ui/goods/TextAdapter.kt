/*
 * Binds plain strings into rows of the given layout, writing each string into the row's tvContent
 * text view.
 */
package com.braletor.vakie.iap.ui.goods

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.braletor.vakie.iap.R

class TextAdapter(layoutResId: Int, datas: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, datas) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tvContent, item)
    }
}
