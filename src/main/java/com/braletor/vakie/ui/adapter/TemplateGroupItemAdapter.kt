/*
 * Binds each TemplateGroup to one row: its name goes into tvContent, and its isSelect flag becomes
 * that TextView's selected state.
 */
package com.braletor.vakie.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.braletor.vakie.app.R
import com.braletor.vakie.bean.TemplateGroup

class TemplateGroupItemAdapter(layoutResId: Int) : BaseQuickAdapter<TemplateGroup, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: TemplateGroup) {
        // The layout passed to the constructor must contain tvContent.
        helper.setText(R.id.tvContent, item.name)
        // This is set on every bind so a reused row never keeps another group's selected state.
        helper.getView<TextView>(R.id.tvContent).isSelected = item.isSelect
    }
}
