/*
 * Runs an export of a template with optional paths and a title, and passes progress, failure and
 * the resulting ProjectMineBean to callbacks from the ExportFragment base. startExport builds the
 * export stream with the application context and two flags derived from VIP state, then subscribes
 * an inner observer. That observer keeps its subscription in the fragment's disposable field for
 * dismissExport. Progress items go to onProcess, an item at exactly 100 percent is delivered
 * inside a lifecycle-bound coroutine with a success event, and errors are reported with their
 * reason.
 */
package com.braletor.vakie.expdisplay

import android.os.Bundle
import io.reactivex.disposables.Disposable
import io.reactivex.Observer
import com.braletor.vakie.bean.ProjectMineBean
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.event.EventReporter
import com.braletor.vakie.export.ApiException
import com.braletor.vakie.export.ExportInfo
import com.braletor.vakie.export.ExportObservable
import com.braletor.vakie.router.iap.IapLauncher
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.Logger
import com.velnonex.rxlifehelper.awaitResumed
import com.velnonex.rxlifehelper.launchWithLifecycle

class VideoExportFragment : ExportFragment<ProjectMineBean>() {

    companion object Factory {
        fun create(
            info: TemplateInfo?,
            paths: ArrayList<String>?,
            title: String?
        ): ExportFragment<ProjectMineBean> {
            return VideoExportFragment().apply {
                // A fresh Bundle is set before template, paths and title go into the inherited
                // parameters; info and paths may be null here but must not be by the time
                // startExport runs.
                arguments = Bundle()
                parameters.template = info
                parameters.paths = paths
                parameters.title = title
            }
        }
    }

    /**
     * Null until onSubscribe runs, so a dismissExport call before startExport has subscribed
     * cancels nothing.
     */
    private var disposable: Disposable? = null

    override fun getCoverUrl(): String {
        // The first path or "", e.g. paths null or empty both give "".
        return parameters.paths?.getOrNull(0) ?: ""
    }

    override fun dismissExport() {
        disposable?.dispose()
    }

    override fun startExport(
        onProcess: (ExportInfo.Status, Float) -> Unit,
        onExportError: (Throwable) -> Unit,
        onExported: (data: ProjectMineBean) -> Unit
    ) {
        // Start time for the elapsed duration sent with the error and success events.
        val time = System.currentTimeMillis()
        val info = parameters.template!!
        // The application context means no attached activity is needed. The fifth argument is true
        // when the template has isMakeAdvance or the user is VIP, and the sixth is true only for
        // non-VIP users: a non-VIP user with isMakeAdvance gives true, true, and a VIP user gives
        // true, false.
        ExportObservable.ExportFactory
            .createExport(
                ApplicationHolder.getApplication(),
                parameters.template!!,
                parameters.title,
                parameters.paths!!,
                parameters.template?.isMakeAdvance == true || IapLauncher.instance.isVip(),
                !IapLauncher.instance.isVip()
            ).subscribe(ExportObserver(onExportError, info, time, onProcess, onExported))
    }

    inner class ExportObserver(
        private val onExportError: (Throwable) -> Unit,
        private val template: TemplateInfo,
        private val startTime: Long,
        private val onProcess: (ExportInfo.Status, Float) -> Unit,
        private val onExported: (data: ProjectMineBean) -> Unit
    ) : Observer<ExportInfo<ProjectMineBean>> {


        override fun onSubscribe(d: Disposable) {
            // Keeps the subscription so dismissExport can dispose it and stop the export.
            disposable = d
        }

        override fun onNext(t: ExportInfo<ProjectMineBean>) {
            onData(t)
        }

        override fun onError(e: Throwable) {
            onExportError(e)
            // The reason is the ApiException's errorReason when available, else e.toString();
            // elapsed time is sent as text, e.g. "3500" for 3.5 seconds.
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

        override fun onComplete() {

        }

        fun onData(data: ExportInfo<ProjectMineBean>) {
            Logger.error("DisposeObserver status ${data.status}")
            onProcess(data.status, data.percent)
            // Only percent exactly 100f counts as finished; any other value, such as 99.9, only
            // updates progress.
            if (data.percent == 100f) {
                launchWithLifecycle {
                    // suspends through the fragment's lifecycle helper before delivering the result
                    this@VideoExportFragment.awaitResumed()
                    // The data of the finishing item must be non-null, or this throws inside the
                    // coroutine.
                    onExported(data.data!!)
                    // Success reuses the failure event with a null error reason.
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
