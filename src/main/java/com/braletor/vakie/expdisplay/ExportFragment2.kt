/*
 * Runs an export of the fragment's template and image paths through ExportObservable2, then relays
 * progress, errors and the finished String result to the callbacks the base class supplies.
 * newInstance must fill parameters.template and parameters.paths before bindCallbacks runs,
 * because that method dereferences both with !!. ExportObserver stores the subscription's
 * Disposable on the fragment so that dismissExport can cancel it. It forwards each emission's
 * status and percent to onProcess. At 100 percent it waits until the fragment is resumed, then
 * delivers the data and records a success event; failures are recorded as well, with their elapsed
 * time.
 */
package com.braletor.vakie.expdisplay

import android.os.Bundle
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.event.EventRecorder
import com.braletor.vakie.export.ExportInfo
import com.braletor.vakie.export.ExportObservable2
import com.braletor.vakie.export.ImageException
import com.braletor.vakie.router.app.AppRouter
import com.braletor.vakie.router.iap.IapLauncher
import com.braletor.vakie.utils.Logger
import com.velnonex.rxlifehelper.awaitResumed
import com.velnonex.rxlifehelper.launchWithLifecycle
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.ArrayList

class ExportFragment2 : ExportFragment3<String>() {

    /**
     * Set by ExportObserver.onSubscribe and null until then, so a dismissExport call before
     * subscription does nothing.
     */
    private var disposable: Disposable? = null
    companion object {
        /**
         * Fills parameters directly after attaching an empty Bundle; template may be null here,
         * but bindCallbacks later throws NullPointerException on it through !!.
         */
        fun newInstance(template: TemplateInfo?, paths: ArrayList<String>): ExportFragment3<String> {
            val ef = ExportFragment2()
            ef.arguments = Bundle()
            ef.parameters.template = template
            ef.parameters.paths = paths
            return ef
        }
    }

    override fun dismissExport() {
        disposable?.dispose()
    }

    override fun bindCallbacks(
        onProcess: (ExportInfo.Status, Float) -> Unit,
        onExportError: (Throwable) -> Unit,
        onExported: (String) -> Unit
    ) {
        val efTemplate = parameters.template!!
        // Passed to the observer so that both the error event and the success event can report
        // elapsed milliseconds.
        val start = System.currentTimeMillis()
        // VIP status and the 1080p flag are read once here, when the export starts, and passed to
        // the factory.
        ExportObservable2.FACTORY.createExport(
            activity!!, parameters.template!!,
            parameters.paths!!, IapLauncher.isVip(), AppRouter.isHd1080()
        ).subscribe(
            ExportObserver(
                this, onExportError,
                efTemplate, start, onProcess, onExported
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    class ExportObserver(
        private val fragment: ExportFragment2,
        private val onExportError: (Throwable) -> Unit,
        private val template: TemplateInfo,
        private val startTime: Long,
        private val onProcess: (ExportInfo.Status, Float) -> Unit,
        private val onExported: (String) -> Unit
    ) : Observer<Any> {
        /**
         * Kept so that dismissExport can dispose the subscription and stop the export.
         */
        override fun onSubscribe(d: Disposable) {
            fragment.disposable = d
        }

        override fun onNext(o: Any) {
            handleProgress(o as ExportInfo<String>)
        }

        override fun onError(e: Throwable) {
            onExportError(e)
            // The reason is the ImageException's errorReason when e is one and that value is
            // non-null, otherwise e.toString(); the event also carries elapsed time and the path
            // count.
            EventRecorder.reportVideoMakingPvUv(
                template.title,
                template.templateId,
                "云端生成",
                (e as? ImageException)?.errorReason ?: e.toString(),
                (System.currentTimeMillis() - startTime).toString(),
                fragment.parameters.paths!!.size.toString(),
                EventRecorder.videoMakingPvUvFrom,
                fragment.parameters.template?.type,
                fragment.parameters.template?.cropSetting()
            )
        }

        override fun onComplete() {
        }

        fun handleProgress(info: ExportInfo<String>) {
            Logger.debug("DisposeObserver status ${info.status}")
            onProcess(info.status, info.percent)
            // Only an exact 100f triggers delivery; for example, 99.9f just updates progress
            // through onProcess.
            if (info.percent == 100f) {
                // finish the export within the fragment's lifecycle
                fragment.launchWithLifecycle {
                    // Suspends until the fragment is resumed, so onExported is not invoked while
                    // the fragment is stopped or paused.
                    fragment.awaitResumed()
                    onExported(info.data!!)
                    EventRecorder.reportVideoMakingPvUv(
                        template.title,
                        template.templateId,
                        "本地生成",
                        null,
                        (System.currentTimeMillis() - startTime).toString(),
                        fragment.parameters.paths!!.size.toString(),
                        EventRecorder.videoMakingPvUvFrom,
                        fragment.parameters.template?.type,
                        fragment.parameters.template?.cropSetting()
                    )
                }

            }
        }

    }
}
