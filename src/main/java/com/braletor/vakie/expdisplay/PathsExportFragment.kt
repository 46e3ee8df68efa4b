/*
 * Runs an export of a template over a list of file paths and passes its progress, failure and
 * final string result to callbacks supplied through the ExportFragment base. startExport builds
 * the export stream and subscribes an inner observer. The observer stores its subscription in the
 * fragment's disposable field so dismissExport can cancel it. Every progress item goes to
 * onProcess, and an item at exactly 100 percent starts a lifecycle-bound coroutine that delivers
 * the result and reports a success event, while onError reports the failure with its reason.
 */
package com.braletor.vakie.expdisplay

import android.os.Bundle
import io.reactivex.disposables.Disposable
import io.reactivex.Observer
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.event.EventReporter
import com.braletor.vakie.export.ApiException
import com.braletor.vakie.export.ExportInfo
import com.braletor.vakie.export.ExportObservable2
import com.braletor.vakie.router.app.AppServiceHelper
import com.braletor.vakie.router.iap.IapLauncher
import com.braletor.vakie.utils.Logger
import com.velnonex.rxlifehelper.awaitResumed
import com.velnonex.rxlifehelper.launchWithLifecycle

class PathsExportFragment : ExportFragment<String>() {

    companion object Factory {
        fun create(info: TemplateInfo?, paths: ArrayList<String>): ExportFragment<String> {
            return PathsExportFragment().apply {
                // A fresh Bundle is set before the template and paths are stored in the inherited
                // parameters; a null info is accepted here but makes startExport throw.
                arguments = Bundle()
                parameters.template = info
                parameters.paths = paths
            }
        }
    }

    /**
     * Assigned only in onSubscribe, so it stays null until startExport has subscribed, and
     * dismissExport does nothing before then.
     */
    private var disposable: Disposable? = null

    override fun getCoverUrl(): String {
        // The first path is the cover, for example ["a.jpg", "b.jpg"] gives "a.jpg"; null or empty
        // paths give "".
        return parameters.paths?.getOrNull(0) ?: ""
    }

    override fun dismissExport() {
        disposable?.dispose()
    }

    override fun startExport(
        onProcess: (ExportInfo.Status, Float) -> Unit,
        onExportError: (Throwable) -> Unit,
        onExported: (data: String) -> Unit
    ) {
        // Start time used for the elapsed duration sent with both the error and the success event.
        val time = System.currentTimeMillis()
        val info = parameters.template!!
        // Needs a non-null template and paths and an attached activity, otherwise a !! throws
        // before anything is subscribed.
        ExportObservable2.FACTORY
            .createExport(
                activity!!,
                parameters.template!!,
                parameters.paths!!,
                IapLauncher.instance.isVip(),
                AppServiceHelper.isHd1080()
            ).subscribe(PathsExportObserver(onExportError, info, time, onProcess, onExported))
    }

    inner class PathsExportObserver(
        private val onExportError: (Throwable) -> Unit,
        private val template: TemplateInfo,
        private val startTime: Long,
        private val onProcess: (ExportInfo.Status, Float) -> Unit,
        private val onExported: (data: String) -> Unit
    ) : Observer<ExportInfo<String>> {

        override fun onSubscribe(d: Disposable) {
            disposable = d
        }

        override fun onNext(t: ExportInfo<String>) {
            onData(t)
        }

        override fun onComplete() {

        }

        override fun onError(e: Throwable) {
            onExportError(e)
            // Sends the ApiException's errorReason when the error is one, otherwise the
            // throwable's toString, plus elapsed milliseconds as text, e.g. start 1000 and now
            // 4500 gives "3500".
            EventReporter.instance.reportVideoMakingPvUv(
                template.title,
                template.templateId,
                "",
                (e as? ApiException)?.errorReason ?: e.toString(),
                (System.currentTimeMillis() - startTime).toString(),
                parameters.paths!!.size.toString(),
                EventReporter.instance.source,
                parameters.template?.type,
                parameters.template?.cropSetting()
            )
        }

        fun onData(data: ExportInfo<String>) {
            Logger.error("DisposeObserver status ${data.status}")
            onProcess(data.status, data.percent)
            // Exact float comparison: an item at 99.9 only reports progress, and only an item at
            // exactly 100 delivers the result.
            if (data.percent == 100f) {
                launchWithLifecycle {
                    // suspends through the fragment's lifecycle helper before delivering the result
                    this@PathsExportFragment.awaitResumed()
                    // The data of the 100 percent item must be non-null, or this throws inside the
                    // coroutine.
                    onExported(data.data!!)
                    // Success uses the same event as failure, with a null error reason.
                    EventReporter.instance.reportVideoMakingPvUv(
                        template.title,
                        template.templateId,
                        "",
                        null,
                        (System.currentTimeMillis() - startTime).toString(),
                        parameters.paths!!.size.toString(),
                        EventReporter.instance.source,
                        parameters.template?.type,
                        parameters.template?.cropSetting()
                    )
                }
            }
        }
    }
}
