/*
 * Shows each TemplateItem's name and mirrors its isSelect flag onto the text view's selected
 * state.
 */
package com.braletor.vakie.ui.template

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.braletor.vakie.app.R
import com.braletor.vakie.bean.TemplateItem

class TemplateGroupAdapter(layoutResId: Int) :
    BaseQuickAdapter<TemplateItem, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: TemplateItem) {
        helper.setText(R.id.tvContent, item.name)
        helper.getView<TextView>(R.id.tvContent).isSelected = item.isSelect
    }
}
