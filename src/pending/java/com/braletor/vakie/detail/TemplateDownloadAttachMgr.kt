/*
 * Starts a template download for a detail screen and sends its progress to an observer kept per
 * template. Each call first disposes the handle stored by the previous call, so only the latest
 * download's handle is kept. The observer is the one cached for the template, or else the one
 * passed in, which is then cached. With neither, nothing happens.
 */
package com.braletor.vakie.detail

import b.a.b.b_2
import b.a.d.a_2
import b.a.d.f
import b.a.d.g
import com.braletor.plugin.retrofit.download.DownloadCacheManager
import com.braletor.plugin.retrofit.download.DownloadStatus
import com.braletor.vakie.bean.Template
import com.braletor.vakie.export.EngineExport
import com.braletor.vakie.export.TemplateDownload
import com.braletor.vakie.utils.PermissionUtil
import com.braletor.vakie.utils.untilDestroy
import com.braletor.vakie.utils.observer.DefaultObserver

class TemplateDownloadAttachMgr {

    private var disposable: b_2? = null

    /**
     * The first observer passed for a template stays; later ones passed for the same template are
     * not stored, because the lookup comes first.
     */
    private val observeCache = hashMapOf<Template, DefaultObserver<DownloadStatus>>()
    private val downloadStatusOriginal = DownloadStatus()
    private val downloadStatusStart = DownloadStatus().apply { this.percent = 1 }

    fun downloadTemplate(
        act: TemplateDetailActivity,
        template: Template,
        observeWrap: DefaultObserver<DownloadStatus>? = null
    ) {
        disposable?.dispose()
        // Passing an observer still forces the download below, even when the cached observer is
        // used instead.
        val observer: DefaultObserver<DownloadStatus>? = observeCache.get(template)
            ?: (observeWrap?.also {
                observeCache[template] = it
            })

        observer?.apply {
            // Without a new observer, nothing is downloaded when the template is already available
            if (observeWrap != null || !EngineExport.isCached(template.templateId)
                && !DownloadCacheManager.containsUrl(template.templateUrl)
            ) {
                TemplateDownload.downloadTemplate(act, template).untilDestroy(act)
                    .c(g<DownloadStatus, DownloadStatus> { ds ->
                        ds.percent = ds.percent.coerceAtLeast(1)
                        ds
                    })
                    .b(a_2 {
                        onNext(downloadStatusOriginal)
                    })
                    .c(f<b_2> {
                        disposable = it
                        // The start status, with percent 1, is sent only when storage permissions
                        // are granted.
                        if (PermissionUtil.isPermissionOk(act, PermissionUtil.storagePermissions)) {
                            onNext(downloadStatusStart)
                        }
                    })
                    .b(this)
            }
        }
    }

}
