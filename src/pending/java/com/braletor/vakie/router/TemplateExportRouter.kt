package com.braletor.vakie.router

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.FragmentActivity
import b.a.k
import b.a.s
import com.alibaba.android.arouter.facade.template.c_2
import com.braletor.vakie.bean.TemplateInfo

interface TemplateExportRouter : c_2 {

    companion object {
        const val TEMPLATE_DETAIL_ROUTER = "/export_template/router"
    }

    fun registerErrorObservable(attach: View): k<Throwable>
    /**
     * value defaults to null, so callers may pass only the view.
     */
    fun registerVideoMakeObservable(attach: View, value: String? = null): k<Boolean>
    fun showShardingDialog(act: Activity, url: String, displayItem: Any, onDownloaded: () -> Unit): Dialog?
    fun downloadVideo(url: String): k<*>?
    fun goExport(activity: FragmentActivity, template: TemplateInfo, paths: ArrayList<String>, groupId: String?)
    fun getPreviewClass() : Class<*>?
    fun adjustImg(activity: FragmentActivity, value: Any?,photoList:ArrayList<String>): s<ArrayList<String>>
    fun issHD1080pSupport() :Boolean
}
