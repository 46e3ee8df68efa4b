/*
 * Forwards each export method except init to whichever TemplateExportRouter provider ARouter
 * resolves, through one shared instance kept in the companion. When no provider is found, each
 * method answers with a fixed fallback instead of failing, so callers can use the manager
 * unconditionally.
 */
package com.braletor.vakie.router

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.Single
import com.braletor.vakie.bean.TemplateInfo

class TemplateExportMgr : TemplateExportRouter {

    companion object {
        @JvmStatic
        val router by lazy { TemplateExportMgr() }
        /** Callers reach the manager as TemplateExportMgr.instance (Java: getInstance()). */
        @JvmStatic
        val instance get() = router
    }

    /**
     * Resolved once, on first use; Kotlin's lazy also keeps a null result, so if no provider is
     * found then, every later call takes its fallback.
     */
    private val real by lazy { getService(TemplateExportRouter::class) }

    override fun init(context: Context?) {
    }

    override fun registerErrorObservable(attach: View): Observable<Throwable> {
        // With no provider, the stream emits a single NotImplementedError as an item rather than
        // signalling onError.
        return real?.registerErrorObservable(attach) ?: Observable.just(NotImplementedError())
    }

    override fun registerVideoMakeObservable(attach: View, value: String?): Observable<Boolean> {
        return real?.registerVideoMakeObservable(attach,value) ?: Observable.just(false)
    }

    override fun showShardingDialog(act: Activity, url: String, displayItem: Any, onDownloaded: () -> Unit): Dialog? {
        return real?.showShardingDialog(act, url, displayItem, onDownloaded)
    }

    override fun downloadVideo(url: String): Observable<*> {
        return real?.downloadVideo(url) ?: Observable.just(NotImplementedError())
    }

    override fun goExport(activity: FragmentActivity, template: TemplateInfo, paths: ArrayList<String>, groupId: String?) {
        real?.goExport(activity, template, paths, groupId)
    }

    override fun getPreviewClass(): Class<*>? {
        return real?.getPreviewClass()
    }

    override fun adjustImg(activity: FragmentActivity, value: Any?, photoList: ArrayList<String>): Single<ArrayList<String>> {
        // Without a provider the photo list passes through unchanged, so callers still get the
        // paths they picked.
        return real?.adjustImg(activity , value, photoList) ?: Single.just(photoList)
    }

    override fun issHD1080pSupport(): Boolean {
        // With no provider, 1080p is reported as unsupported.
        return real?.issHD1080pSupport() ?: false
    }
}
