/*
 * Downloads a template file once storage permission is granted, and records how long the whole
 * flow took. The permission request emits one boolean. A denial becomes an error. A grant switches
 * into DownloadWithRamCache.download, which targets the "template" cache directory with a name
 * derived from the template URL. Each DownloadTask passes through, and one with COMPLETE status
 * triggers a report with the template's title, id and elapsed milliseconds.
 */
package com.braletor.vakie.export

import androidx.fragment.app.FragmentActivity
import com.braletor.plugin.retrofit.download.DownloadState
import com.braletor.plugin.retrofit.download.DownloadTask
import com.braletor.plugin.retrofit.download.DownloadWithRamCache
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.event.EventRecorder
import com.braletor.vakie.utils.CacheDirs
import com.braletor.vakie.utils.PermissionUtil
import com.braletor.vakie.utils.UrlUtils
import io.reactivex.Observable

object TemplateDownload {
    fun downloadTemplate(fragmentActivity: FragmentActivity, template: TemplateInfo): Observable<DownloadTask> {
        // This is captured when downloadTemplate is called, not on subscription. The reported
        // duration therefore also covers time spent on the permission prompt and any delay before
        // subscribing.
        val currentTimeMillis = System.currentTimeMillis()
        // storage permission is required before the template is downloaded
        return (Observable.create<Boolean> { emitter ->
            PermissionUtil.requestPermissions2(
                    fragmentActivity, 2321,
                    PermissionUtil.storagePermissions,
                    object : PermissionUtil.PermissionFragment.OnRequestPermissionsResult {
                        override fun onBack(requestCode: Int, permissions: Array<out String>?,
                                            grantResults: IntArray?): Boolean {
                            // The grant counts only for request code 2321, which matches the code
                            // passed above. grantResults is not read; isPermissionOk decides.
                            val isAllowPermission = requestCode == 2321 &&
                                    PermissionUtil.isPermissionOk(fragmentActivity, permissions)
                            // Only onNext is called here, so this source never completes on its
                            // own.
                            emitter.onNext(isAllowPermission)
                            return true
                        }
                    })
        }.flatMap {
            if (!it) {
                // A denial ends the stream through onError with this exception.
                Observable.error(IllegalStateException("permission is not ok"))
            } else {
                val name = UrlUtils.url2Name(template.templateUrl)
                DownloadWithRamCache.download(template.templateUrl,
                        CacheDirs.getDir("template"),
                        name)
            }
        }).doOnNext {
            // reports how long the download took once it has completed
            if (it.status == DownloadState.COMPLETE) {
                // The elapsed time is sent as a string. For example, a call at 1000 ms that
                // completes at 4500 ms reports "3500".
                EventRecorder.ClickTracker.reportTemplateDownload(template.title, template.templateId,
                        (System.currentTimeMillis() - currentTimeMillis).toString())
            }
        }
    }
}
