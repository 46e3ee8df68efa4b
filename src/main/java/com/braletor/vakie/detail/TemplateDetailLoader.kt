/*
 * Starts a template download for the detail screen and sends its progress to one observer per
 * template. The observer is cached, so later calls can omit it and reuse the stored one. Each call
 * cancels the previous download first. When a subscription starts and storage permission is held,
 * the observer gets a size-1 request. When a subscription is disposed, it gets the default
 * request. Every emitted DownloadInfo is raised to a size of at least 1.
 */
package com.braletor.vakie.detail

import com.braletor.plugin.retrofit.download.DownloadInfo
import com.braletor.plugin.retrofit.download.FileDownloader
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.export.ExportObservable2
import com.braletor.vakie.export.TemplateDownloader
import com.braletor.vakie.utils.PermissionUtils
import com.braletor.vakie.utils.untilDestroy
import com.braletor.vakie.utils.observer.DefaultObserver
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

class TemplateDetailLoader {

    /**
     * Keyed by TemplateInfo equality; an entry is stored only on the first call that passes an
     * observer.
     */
    private val cache = HashMap<TemplateInfo, DefaultObserver<DownloadInfo>>()

    private val defaultRequest = DownloadInfo()
    private val firstPageRequest = DownloadInfo().apply {
        size = 1
    }

    private var disposable: Disposable? = null

    fun loadTemplate(
            act: TemplateDetailActivity, template: TemplateInfo,
            element: DefaultObserver<DownloadInfo>? = null,
    ) {
        // Keeps at most one download in flight; disposing also triggers the doOnDispose below for
        // the old one.
        disposable?.dispose()
        var observer = cache[template]
        if (observer == null && element != null) {
            cache[template] = element
            observer = element
        }
        observer ?: return

        // A call that reuses a cached observer starts nothing when the template id is already
        // valid or its file is already cached.
        if (element == null) {
            if (ExportObservable2.isTemplateIdValid(template.templateId)) {
                return
            } else if (FileDownloader.isCached(template.templateUrl)) {
                return
            }
        }
        TemplateDownloader.downloadTemplate(act, template).untilDestroy(act).map(EnsureMinCountFunc).doOnDispose {
            observer.onNext(defaultRequest)
        }.doOnSubscribe {
            // Stored so the next loadTemplate call can cancel this subscription.
            disposable = it
            if (PermissionUtils.hasPermissions(
                            act,
                            PermissionUtils.STORAGE_PERMISSIONS
                    )
            ) {
                observer.onNext(firstPageRequest)
            }
        }.subscribe(observer)

    }

    private object EnsureMinCountFunc : Function<DownloadInfo, DownloadInfo> {

        override fun apply(ds: DownloadInfo): DownloadInfo {
            // A size of 0 or below becomes 1, while 3 stays 3.
            ds.size = 1.coerceAtLeast(ds.size)
            return ds
        }
    }
}
