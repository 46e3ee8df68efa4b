/*
 * Registered with ARouter as the TemplateDetailRouter implementation that opens the template
 * detail screen. launchPreview silently does nothing when the activity or the template list is
 * null, and otherwise passes all its arguments to TemplateDetailActivity.start.
 */
package com.braletor.vakie.detail

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import androidx.fragment.app.FragmentActivity
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.router.TemplateDetailRouter

@Route(path = TemplateDetailRouter.TEMPLATE_DETAIL_ROUTER)
class TemplateDetailRouterImpl: TemplateDetailRouter {
    override fun launchPreview(act: FragmentActivity?, templates: List<TemplateInfo>?, templateGroupId: String?, index: Int) {
        if (templates === null || act === null) return;
        TemplateDetailActivity.start(
            act,
            templates, templateGroupId, index
        )
    }

    override fun init(context: Context?) {
    }
}
