package com.braletor.vakie.router

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.c_2
import com.braletor.vakie.bean.TemplateInfo

interface TemplateDetailRouter: c_2 {

    companion object {
        /**
         * The export router uses this same constant name with a different path, so name the
         * interface when both are imported.
         */
        const val TEMPLATE_DETAIL_ROUTER = "/template_detail/router"
    }

    fun launchPreview(act: FragmentActivity?, templates: List<TemplateInfo>?, templateGroupId: String?,  index: Int)
}
