/*
 * Chains the permission request, the download and completion reporting into one stream.
 */
package com.braletor.vakie.export

import androidx.fragment.app.FragmentActivity
import com.braletor.plugin.retrofit.download.DownloadInfo
import com.braletor.vakie.bean.TemplateInfo
import io.reactivex.Observable

/**
 * 模板下载
 */
object TemplateDownloader {

    fun downloadTemplate(
        fragmentActivity: FragmentActivity,
        template: TemplateInfo
    ): Observable<DownloadInfo> {

        // This is captured when the stream is built, not when it is subscribed, so the reported
        // time includes any delay and the permission prompt.
        val currentTimeMillis = System.currentTimeMillis()

        return Observable.create(PermissionSubscriber(fragmentActivity))
            .flatMap(DownloadMapper(template))
            .doOnNext(CompletionReporter(template, currentTimeMillis))
    }


}
