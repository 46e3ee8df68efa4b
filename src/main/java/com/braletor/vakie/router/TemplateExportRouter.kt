/*
 * Declares the export-side provider contract: error and video-making streams tied to a View, a
 * dialog for a URL with a download callback, video download, launching export, the preview class,
 * image adjusting and a 1080p check.
 */
package com.braletor.vakie.router

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.Single
import com.alibaba.android.arouter.facade.template.IProvider
import com.braletor.vakie.bean.TemplateInfo

interface TemplateExportRouter : IProvider {

    companion object {
        const val TEMPLATE_DETAIL_ROUTER = "/export_template/router"
    }

    fun registerErrorObservable(attach: View): Observable<Throwable>
    /**
     * value defaults to null, and implementing classes such as TemplateExportMgr inherit that
     * default.
     */
    fun registerVideoMakeObservable(attach: View, value: String? = null): Observable<Boolean>
    fun showShardingDialog(act: Activity, url: String, displayItem: Any, onDownloaded: () -> Unit): Dialog?
    fun downloadVideo(url: String): Observable<*>?
    fun goExport(activity: FragmentActivity, template: TemplateInfo, paths: ArrayList<String>, groupId: String?)
    fun getPreviewClass() : Class<*>?
    fun adjustImg(activity: FragmentActivity, value: Any?,photoList:ArrayList<String>): Single<ArrayList<String>>
    fun issHD1080pSupport() :Boolean
}
