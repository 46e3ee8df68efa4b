/*
 * Wraps a call that takes an Api and asks it for one template, using the product id fixed when
 * this object is built.
 */
package com.braletor.vakie.detail

import b.a.d.g
import b.a.x
import com.braletor.vakie.api.Api
import com.braletor.vakie.bean.RequestCommon
import com.braletor.vakie.bean.TemplateInfo

internal class TemplateFetcher(private val templateId: String) :
    g<Api, x<out RequestCommon<TemplateInfo>>> {
    override fun apply(api: Api): x<out RequestCommon<TemplateInfo>> {
        return api.getTemplateByProductId(templateId)
    }

}
