package com.braletor.vakie.detail

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.router.TemplateDetailRouter

class TemplateDetailRouterImpl: TemplateDetailRouter {
    override fun launchPreview(act: FragmentActivity?, templates: List<TemplateInfo>?, templateGroupId: String?, index: Int) {
        if (templates === null || act === null) return;
        TemplateDetailActivity.launcher.start(
            act,
            templates, templateGroupId, index
        )
    }

    override fun init(context: Context?) {
    }
}
