/*
 * Reports how long a template download took, in milliseconds since the given start time, once a
 * download update arrives in the COMPLETE state.
 */
package com.braletor.vakie.export

import com.braletor.plugin.retrofit.download.DownloadInfo
import com.braletor.plugin.retrofit.download.DownloadState
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.event.EventReporter
import io.reactivex.functions.Consumer

/**
 * 上报下载完成事件
 */
class CompletionReporter(
    private val template: TemplateInfo,
    private val startTime: Long
) : Consumer<DownloadInfo> {
    override fun accept(downloadInfo: DownloadInfo) {
        // Other states pass through unreported, and each COMPLETE update reports again.
        if (downloadInfo.state == DownloadState.COMPLETE) {
            EventReporter.reportEditDownload(
                template.title,
                template.templateId,
                (System.currentTimeMillis() - startTime).toString()
            )
        }
    }
}
