/*
 * Declares the ARouter provider contract for opening a preview of a template list at a given
 * index; TemplateDetailMgr resolves it by this type.
 */
package com.braletor.vakie.router

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.braletor.vakie.bean.TemplateInfo

interface TemplateDetailRouter: IProvider {

    companion object {
        const val TEMPLATE_DETAIL_ROUTER = "/template_detail/router"
    }

    fun launchPreview(act: FragmentActivity?, templates: List<TemplateInfo>?, templateGroupId: String?,  index: Int)
}
