package com.braletor.vakie.router

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.braletor.vakie.bean.TemplateInfo

class TemplateDetailMgr : TemplateDetailRouter {

    companion object {
        @JvmStatic
        val ROUTER by lazy { TemplateDetailMgr() }
        /** Callers reach the manager as TemplateDetailMgr.instance (Java: getInstance()). */
        @JvmStatic
        val instance get() = ROUTER
    }

    /**
     * Resolved once on first use and cached, even when the lookup yields null; every call then
     * does nothing.
     */
    private val real by lazy { getService(TemplateDetailRouter::class) }

    override fun init(context: Context?) {
    }

    override fun launchPreview(act: FragmentActivity?, templates: List<TemplateInfo>?, templateGroupId: String?, index: Int) {
        real?.launchPreview(act,templates,templateGroupId,index)
    }
}
