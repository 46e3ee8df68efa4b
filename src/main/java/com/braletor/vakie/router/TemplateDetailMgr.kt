package com.braletor.vakie.router

import android.content.Context
import androidx.fragment.app.FragmentActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import com.braletor.plugin.retrofit.RetrofitClient
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.utils.observer.DefaultSingleObserver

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

    /**
     * Opens the preview of the one template with this product id (todo code 2002), once the
     * back end has answered; a missing template shows nothing.
     */
    fun launchPreview(act: FragmentActivity, templateProductId: String?) {
        RetrofitClient.async4Api(TemplateApi::class.java)
            .flatMap { it.getTemplateByProductId(templateProductId.orEmpty()) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { response -> response.data?.let { launchPreview(act, listOf(it), null, 0) } }
            .subscribe(DefaultSingleObserver())
    }
}
