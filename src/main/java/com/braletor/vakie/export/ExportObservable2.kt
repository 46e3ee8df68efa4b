/*
 * Runs a template-based video export as an RxJava pipeline and reports its progress through a
 * BehaviorSubject. createExport returns that subject, and subscribing to it starts two things: a
 * timed fake progress stream and an ExportObservable2 run. Both feed a ProxyObserver, which
 * serializes their emissions into the subject. The run checks whether the template is installed;
 * if not, it downloads it with one retry and installs it, then drives SlideshowExporter until it
 * reports Made. Every stage mutates one shared ExportInfo, so the status the run writes is what
 * stops the fake progress and what the final accelerated progress starts from. Disposing the
 * returned stream disposes every collected subscription and marks the info Canceled.
 */
package com.braletor.vakie.export

import android.accounts.NetworkErrorException
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import com.braletor.plugin.retrofit.download.DownloadInfo
import com.braletor.plugin.retrofit.download.DownloadState
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.export.ExportInfo.Status
import com.braletor.vakie.export.asset.ExportCallback
import com.braletor.vakie.export.asset.SlideshowExporter
import com.braletor.vakie.export.asset.TemplateInitializer
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.DateUtils
import com.braletor.vakie.utils.FileDirUtils
import com.braletor.vakie.utils.Logger
import com.braletor.vakie.utils.NetworkUtils
import com.braletor.vakie.utils.cache.CacheManager
import com.dordeno.mobile.component.smarttrim.SmartTrimManager
import com.dordeno.mobile.component.template.TemplateCallback
import com.dordeno.mobile.component.template.XytApi
import com.dordeno.jallarix.sdk.camera.engine.FDManager
import com.dordeno.jallarix.sdk.utils.HDVideoUtils
import java.io.File

/**
 * Downloads and installs the template when it is not installed yet,
 * then makes the video and emits the shared [ExportInfo] on every status change.
 */
class ExportObservable2 private constructor(
    private val activity: FragmentActivity,
    private val template: TemplateInfo,
    private val paths: ArrayList<String>,
    private val useHdExport: Boolean,
    private val useGpu: Boolean,
    private val keepOriginal: Boolean,
    private val exportInfo: ExportInfo<String>
) : Observable<ExportInfo<String>>() {

    /**
     * Bridges the inner download, install and make chain to the downstream subscriber. It is
     * handed to the downstream as its Disposable, so disposing it from outside also tears down the
     * inner chain held in disposable.
     */
    private class ExportObserver(
        downstream: Observer<in ExportInfo<String>>,
        val exportInfo: ExportInfo<String>
    ) : DownstreamObserver<ExportInfo<String>>(downstream) {

        /**
         * Set by the inner observer's onSubscribe. Disposing it cancels whatever download, install
         * or export is still pending.
         */
        private var disposable: Disposable? = null

        /**
         * Created inside makeVideo's subscribe and kept here so that the doFinally release can
         * reach it.
         */
        private var controller: SlideshowExporter? = null

        override fun dispose() {
            disposable?.dispose()
            super.dispose()
        }

        /**
         * A Made emission ends the run. Neither the export, install nor start emitters ever
         * complete, so after forwarding it the whole inner chain is disposed here, which also
         * releases the exporter through doFinally.
         */
        override fun onNext(t: ExportInfo<String>) {
            super.onNext(t)
            if (t.status == Status.Made) {
                dispose()
            }
        }

        /**
         * The downstream receives the error before the exception is written into the shared
         * ExportInfo.
         */
        override fun onError(t: Throwable) {
            super.onError(t)
            exportInfo.exception = t
        }

        fun runExport(
            activity: FragmentActivity,
            template: TemplateInfo,
            paths: ArrayList<String>,
            useHdExport: Boolean,
            useGpu: Boolean,
            keepOriginal: Boolean
        ) {
            // The first emission carries whatever status the shared info already holds, which is
            // Trigger for a fresh ExportInfo, before any background work is scheduled.
            onNext(exportInfo)
            // This source runs on the io scheduler. It sets PreMake and emits a single true that
            // drives the flatMaps below, and it never completes.
            Observable.create(ObservableOnSubscribe<Boolean> {
                exportInfo.status = Status.PreMake
                onNext(exportInfo)
                it.onNext(true)
            })
                .subscribeOn(Schedulers.io())
                .flatMap { _ ->
                    if (FACTORY.isTemplateValid(XytApi.ttidHexStrToLong(template.templateId))) Observable.just(
                        true
                    ) else {
                        // A failing first download is retried once by subscribing to a second
                        // download. A FAIL state becomes an error, only DOWNLOADED or COMPLETE
                        // states reach install, and intermediate states are dropped, so install
                        // receives the finished file's path.
                        TemplateDownloader.downloadTemplate(activity, template)
                            .onErrorResumeNext(TemplateDownloader.downloadTemplate(
                                activity, template)
                            )
                            .flatMap(DownloadResultMapper)
                            .filter(DownloadedFilter)
                            .flatMap { installTemplate(it.path!!) }
                    }
                }
                .flatMap { _ ->
                    exportInfo.status = Status.Making
                    // Making is emitted from the io thread before the exporter exists. The fields
                    // are @Volatile, so the takeUntil check in PublishAction, which runs on
                    // another thread, sees the new status.
                    onNext(exportInfo)
                    makeVideo(
                        activity,
                        template,
                        paths,
                        useHdExport,
                        useGpu,
                        keepOriginal
                    )
                }
                .subscribe(object : Observer<ExportInfo<String>> {
                    // Completion is not propagated; the run ends either through dispose on Made or
                    // through onError.
                    override fun onComplete() {

                    }

                    override fun onNext(t: ExportInfo<String>) {
                        this@ExportObserver.onNext(t)
                    }

                    override fun onError(e: Throwable) {
                        this@ExportObserver.onError(e)
                    }

                    // Stored so that ExportObserver.dispose can cancel this chain.
                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }
                })
        }

        /**
         * Returns a cold stream: the exporter is built and started only when the flatMap
         * subscribes. The stream emits the shared info once the exporter reports a message, and
         * the release runs on any termination or disposal.
         */
        private fun makeVideo(
            activity: FragmentActivity,
            template: TemplateInfo,
            paths: ArrayList<String>,
            useHdExport: Boolean,
            useGpu: Boolean,
            keepOriginal: Boolean
        ): Observable<ExportInfo<String>> {
            var outputFilePath: String? = null
            // An explicit output file under filesDir/makevideo, named by the current time, is
            // chosen only for templates that are not free and have isMakeAdvance. Otherwise null
            // is passed to the exporter.
            if (!template.isFree && template.isMakeAdvance) {
                outputFilePath = activity.filesDir?.path +
                        "/makevideo/" +
                        DateUtils.getCurrentTime() + ".mp4"
            }
            // HD export overrides the path chosen above, so a paid advance template exported with
            // useHdExport still passes null.
            if (useHdExport) {
                outputFilePath = null
            }
            val applicationContext = activity.applicationContext
            // Long.decode accepts decimal, hex prefixed with 0x or #, and octal with a leading
            // zero. An id it cannot parse throws here, inside the flatMap, so the failure reaches
            // the downstream as onError.
            val stamp = java.lang.Long.decode(template.templateId)
            val layoutTypeVideo = template.isLayoutTypeVideo
            val observable =
                Observable.create<ExportInfo<String>>(
                    ObservableOnSubscribe {
                        // Only onMessage and onError drive the stream. The message text becomes
                        // the result data with status Made, and the exporter's error code is
                        // replaced by a ServiceException. Progress and cancel callbacks are
                        // ignored, so percent comes only from PublishAction's progress streams.
                        val exportCallback = object : ExportCallback {
                            override fun onMessage(text: String) {
                                exportInfo.data = text
                                exportInfo.status = Status.Made
                                it.onNext(exportInfo)
                            }

                            override fun onCancel() {

                            }

                            override fun onProgress(p: Float) {

                            }

                            override fun onError(p1: Int) {
                                it.onError(ServiceException())
                            }
                        }

                        controller = SlideshowExporter(
                            applicationContext,
                            stamp,
                            layoutTypeVideo,
                            paths,
                            outputFilePath,
                            keepOriginal,
                            useGpu,
                            exportCallback
                        )
                        controller?.start()
                    }
                ).doFinally(Action {
                    controller?.release()
                })
            return observable
        }

        /**
         * Deferred: the install starts only when the flatMap in runExport subscribes.
         */
        fun installTemplate(filePath: String): Observable<Boolean> {
            return Observable.create(TemplateInstaller(filePath))
        }

        /**
         * Turns a FAIL download state into an error: ServiceException when the network is reported
         * available, NetworkErrorException when it is not. Every other state passes through
         * unchanged.
         */
        private object DownloadResultMapper: Function<DownloadInfo, Observable<DownloadInfo>> {
            override fun apply(ds: DownloadInfo): Observable<DownloadInfo> {
                return if (ds.state != DownloadState.FAIL) {
                    Observable.just(ds)
                } else {
                    Observable.error<DownloadInfo>(
                        if (NetworkUtils.isNetworkAvailable(false)) {
                            ServiceException()
                        } else {
                            NetworkErrorException()
                        }
                    )
                }
            }
        }

        /**
         * Keeps only finished states, so intermediate download updates never trigger an install.
         */
        private object DownloadedFilter : Predicate<DownloadInfo> {
            override fun test(t: DownloadInfo): Boolean {
                return t.state == DownloadState.DOWNLOADED
                        || t.state == DownloadState.COMPLETE
            }

        }

        private class TemplateInstaller(
            private val filePath: String
        ) : ObservableOnSubscribe<Boolean> {

            /**
             * Initializes the template component before installing. The listener emits true on
             * success and an IllegalStateException on failure, and never completes the emitter.
             */
            override fun subscribe(emitter: ObservableEmitter<Boolean>) {
                Logger.error("installObservable    installObservable  installObservable installObservable")
                TemplateInitializer.init2()
                XytApi.install(
                    filePath,
                    InstallListener(
                        emitter
                    )
                )
            }

            private class InstallListener(
                private val emitter: ObservableEmitter<Boolean>
            ) : TemplateCallback {

                override fun onSuccess() {
                    emitter.onNext(true)
                }

                override fun onFail(p0: Int) {
                    emitter.onError(
                        IllegalStateException(
                            "template install false"
                        )
                    )
                }
            }
        }

    }


    /**
     * The wrapper is handed to the downstream as its Disposable before the run starts, so the
     * subscriber can cancel the work as soon as it is scheduled.
     */
    override fun subscribeActual(observer: Observer<in ExportInfo<String>>) {
        val exportObserver = ExportObserver(observer, exportInfo)
        observer.onSubscribe(exportObserver)
        exportObserver.runExport(
            activity, template, paths, useHdExport, useGpu, keepOriginal
        )
    }

    companion object FACTORY {

        /**
         * Shared sink for both the fake progress stream and the export run. Every subscription it
         * sees is collected into the composite so CancelAction can stop both, and an error from
         * either one disposes both and fails the subject.
         */
        class ProxyObserver(
            private val subject: BehaviorSubject<ExportInfo<String>>,
            private val disposables: CompositeDisposable
        ): Observer<ExportInfo<String>> {

            override fun onComplete() {
            }

            override fun onNext(p: ExportInfo<String>) {
                // The two sources emit from different threads, and calls to a Subject's onNext
                // must not overlap, so emissions are serialized on this proxy.
                synchronized(this) {
                    subject.onNext(p)
                }
            }

            override fun onError(t: Throwable) {
                disposables.dispose()
                subject.onError(t)
            }

            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }
        }


        class CancelAction(
            private val composite: CompositeDisposable,
            private val exportInfo: ExportInfo<String>
        ) : Action {
            /**
             * Runs when the caller disposes the returned stream. It stops the fake progress and
             * the export run, including the exporter through its doFinally, and only then marks
             * the shared info Canceled.
             */
            override fun run() {
                composite.dispose()
                exportInfo.status = Status.Canceled
            }

        }

        class PublishAction(
            private val template: TemplateInfo,
            private val exportInfo: ExportInfo<String>,
            private val proxy: ProxyObserver,
            private val activity: FragmentActivity,
            private val paths: ArrayList<String>,
            private val useHdExport: Boolean,
            private val useGpu: Boolean,
            private val keepOriginal: Boolean
        ) : Consumer<Disposable> {

            /**
             * Runs on each subscription to the stream from createExport and starts two streams
             * into the same proxy, so every subscriber starts its own export sharing the same
             * ExportInfo.
             */
            override fun accept(t: Disposable) {
                // Fake progress towards 62 within 90 seconds plus the template's wait time
                val offset = template.waitTime?.toInt()?.toLong() ?: 0L
                // Example: a waitTime of 30 gives 1000 * (90 + 30) = 120000, and no waitTime gives
                // 90000. takeUntil checks the shared status rather than the emitted value, so
                // progress stops after the first tick that follows Made, and that tick is still
                // written to percent.
                FakeProgress(
                    62f,
                    1000 * (90L + offset)
                )
                .takeUntil(Predicate {
                    exportInfo.status == Status.Made
                })
                .map {
                    exportInfo.percent = it
                    exportInfo
                }
                .subscribe(proxy)

                // Once the video is made, run the remaining progress from the current percent
                ExportObservable2(
                    activity,
                    template,
                    paths,
                    useHdExport,
                    useGpu,
                    keepOriginal,
                    exportInfo
                )
                .filter(MadeFilter)
                .flatMap { _ ->
                    AccelerateProgress(
                        exportInfo.percent
                    )
                    .map {
                        // These percents come from AccelerateProgress, which started from the
                        // percent the fake progress had reached when Made arrived. The run's
                        // Trigger, PreMake and Making emissions were dropped by MadeFilter and
                        // appear only through the shared info on progress ticks.
                        exportInfo.percent = it
                        exportInfo
                    }
                }
                .subscribe(proxy)
            }
        }

        object MadeFilter : Predicate<ExportInfo<String>> {
            override fun test(t: ExportInfo<String>): Boolean {
                return t.status == Status.Made
            }

        }


        /**
         * The hex template id is parsed first; isTemplateValid handles a null result.
         */
        fun isTemplateIdValid(templateId: String): Boolean{
            return isTemplateValid(XytApi.ttidHexStrToLong(templateId))
        }

        /**
         * A null id counts as not installed without touching the template component. Otherwise the
         * component is initialized before the installed check.
         */
        fun isTemplateValid(l: Long?): Boolean{
            return if(l?.toLong() == null) false else{
                TemplateInitializer.init2()
                XytApi.hasInstalled(l.toLong())
            }
        }

        fun isHd1080pSupported(): Boolean{
            // The template component is initialized before the HD capability check.
            TemplateInitializer.init2()
            return HDVideoUtils.issHD1080pSupport()
        }

        @JvmStatic
        fun init(){
           FDManager.init()
        }

        /**
         * useGpu defaults to the opposite of useHdExport. Nothing starts until the returned stream
         * is subscribed, and items are delivered on the main thread. Because the subject is a
         * BehaviorSubject, a late subscriber first receives the latest ExportInfo.
         */
        fun createExport(
            activity: FragmentActivity,
            template: TemplateInfo,
            paths: ArrayList<String>,
            useHdExport: Boolean,
            keepOriginal: Boolean,
            useGpu: Boolean = !useHdExport
        ): Observable<ExportInfo<String>>{
            val subject = BehaviorSubject.create<ExportInfo<String>>()
            val exportInfo = ExportInfo<String>()
            val composite = CompositeDisposable()
            val proxy = ProxyObserver(
                subject,
                composite
            )
            return subject
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(
                    PublishAction(
                        template,
                        exportInfo,
                        proxy,
                        activity,
                        paths,
                        useHdExport,
                        useGpu,
                        keepOriginal
                    )
                )
                .doOnDispose(
                    CancelAction(
                        composite,
                        exportInfo
                    )
                )
        }

        /**
         * Crops the image around the template's crop target into a cache file and returns that
         * file's path, or the original path when the cropper returns non-zero. The cache name
         * joins the hash of the absolute path with the file name, so a source such as a.jpg
         * becomes "<hash>_a.jpg" under cropTemp and always maps to the same cache file.
         */
        fun cropImage(imgPath: String, template: TemplateInfo): String {
            SmartTrimManager.init(ApplicationHolder.getApplication())
            var result: Int
            val file = File(imgPath)
            var cropAspectRatio = 0f
            val smartTrimManager = SmartTrimManager.getCropper()
            val cachePath = File(
                FileDirUtils.getDirectoryPath(
                    "cropTemp"
                ), "${file.absolutePath.hashCode()}_${file.name}"
            )
            // Creates the cropTemp directory on first use.
            if (cachePath.parentFile != null && !cachePath.parentFile.exists()) {
                cachePath.parentFile.mkdirs()
            }
            var person = false
            var face = false
            var common = false
            // At most one of the three flags is set. Putting the literal first in equals keeps a
            // null setting from throwing, and in that case all flags stay false.
            if ("face".equals(template.cropSetting())) {
                face = true
            } else if ("person".equals(template.cropSetting())) {
                person = true
            } else if ("common".equals(template.cropSetting())) {
                common = true
            }
            cropAspectRatio = template.cropRatio()
            result = smartTrimManager.cropWithAspectRatio(
                imgPath,
                cachePath.absolutePath,
                cropAspectRatio,
                person,
                face,
                common,
                1,
                false,
                0.5f,
                3
            )
            // The cropper is released before the result is checked, so it is released on both the
            // success and the fallback path.
            smartTrimManager.release()
            if (result == 0) {
                CacheManager.deleteCacheFile(cachePath)
                return cachePath.absolutePath
            }
            return imgPath
        }

    }


}
