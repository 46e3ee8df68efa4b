/*
 * Turns a template and a list of media paths into an exported video, delivered as an RxJava stream
 * of one shared ExportInfo that is updated in place with status, progress, result and error. The
 * companion export() is the entry point. On each subscription it starts a simulated progress
 * stream and an EngineExport. EngineExport's InnerObserver installs the template on an io thread,
 * downloading it first if needed, and then runs SlideExporter. Both streams feed one observer that
 * pushes into a BehaviorSubject delivered on the main thread.
 */
package com.braletor.vakie.export

import android.accounts.NetworkErrorException
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import com.braletor.plugin.retrofit.download.DownloadState
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.export.assets.CopyListener
import com.braletor.vakie.export.assets.SlideExporter
import com.braletor.vakie.export.assets.TemplateSdk
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.CacheDirs
import com.braletor.vakie.utils.Logger
import com.braletor.vakie.utils.NetworkUtils
import com.braletor.vakie.utils.TimeUtils
import com.braletor.vakie.utils.cache.CacheManager
import com.dordeno.mobile.component.smarttrim.SmartTrim
import com.dordeno.mobile.component.template.TemplateCallback
import com.dordeno.mobile.component.template.XytApi
import com.dordeno.jallarix.sdk.camera.engine.FDManager
import com.dordeno.jallarix.sdk.utils.HDVideoUtils
import java.io.File
import java.util.ArrayList
import kotlin.random.Random

/**
 * Each subscription runs one export, and every value it emits is the same ExportInfo instance
 * passed in, mutated rather than copied.
 */
class EngineExport private constructor(private val activity: FragmentActivity,
                   private val template: TemplateInfo,
                   private val paths: ArrayList<String>,
                   private val hasAudio: Boolean,
                   private val useGpu: Boolean,
                   private val isLandscape: Boolean,
                   private val exportInfo: ExportInfo<String>) : Observable<ExportInfo<String>>() {

    /**
     * The downstream gets InnerObserver as its Disposable before export() emits anything, as the
     * Observable contract requires onSubscribe to come first.
     */
    override fun subscribeActual(observer: Observer<in ExportInfo<String>>) {
        val inner = InnerObserver(observer, exportInfo)
        observer.onSubscribe(inner)
        inner.export(activity, template, paths, hasAudio, useGpu, isLandscape)
    }

    private class InnerObserver(downstream: Observer<in ExportInfo<String>>, private val exportInfo: ExportInfo<String>) : BaseObserver<ExportInfo<String>>(downstream) {

        /**
         * Set when the local export starts; it is released on engine failure or when the export
         * stream is disposed.
         */
        private var controller: SlideExporter? = null
        /**
         * Subscription to the whole chain built in export(), so dispose() cancels the download,
         * install and export before the base disposal.
         */
        private var disposable: Disposable? = null

        fun getExportInfo(): ExportInfo<String> = exportInfo

        override fun dispose() {
            disposable?.dispose()
            super.dispose()
        }

        /**
         * A forwarded Made value ends the run, so the chain is disposed, which also releases the
         * controller through doOnDispose in localExportObservable.
         */
        override fun onNext(value: ExportInfo<String>) {
            super.onNext(value)
            if (value.status == ExportInfo.ExportStatus.Made) {
                dispose()
            }
        }

        /**
         * The error is recorded on the shared info only after it has been passed downstream.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            exportInfo.error = e
        }

        /**
         * The info is emitted as handed in, then as PreMake, then as Making, and finally as Made
         * from the engine callback.
         */
        fun export(activity: FragmentActivity,
                   template: TemplateInfo,
                   paths: ArrayList<String>,
                   hasAudio: Boolean,
                   useGpu: Boolean,
                   isLandscape: Boolean) {

            // This first emission happens synchronously on the subscribing thread; everything in
            // the chain below runs on an io thread because of subscribeOn.
            onNext(exportInfo)
            Observable.create(ObservableOnSubscribe<Boolean> { m ->
                exportInfo.status = ExportInfo.ExportStatus.PreMake
                this.onNext(exportInfo)
                m.onNext(true)
            }).subscribeOn(Schedulers.io())
                .flatMap { _ ->
                    return@flatMap if (hasInstalled(template.templateId)) {
                        Observable.just(true)
                    } else {
                        // If the download errors, a second download is subscribed once. A task
                        // reported as FAIL becomes NetworkErrorException when there is no network
                        // and ExportException otherwise, and only DOWNLOADED or COMPLETE tasks
                        // reach the install.
                        TemplateDownload.downloadTemplate(activity, template)
                            .onErrorResumeNext(TemplateDownload.downloadTemplate(activity, template))
                            .flatMap({ task ->
                                return@flatMap if (task.status != DownloadState.FAIL) {
                                    Observable.just(task)
                                } else {
                                    val e = if (NetworkUtils.isNetworkConnected(false)) ExportException() else NetworkErrorException()
                                    Observable.error(e)
                                }
                            })
                            .filter { it.status == DownloadState.DOWNLOADED || it.status == DownloadState.COMPLETE }
                            .flatMap { installObservable(it.filePath!!) }
                    }
                }
                .flatMap { _ ->
                    exportInfo.status = ExportInfo.ExportStatus.Making
                    // Reached after the template was already installed or has just been installed.
                    this.onNext(exportInfo)
                    localExportObservable(activity, template, paths, hasAudio, useGpu, isLandscape)
                }
                .subscribe(object : Observer<ExportInfo<String>> {
                    override fun onNext(t: ExportInfo<String>) {
                        this@InnerObserver.onNext(t)
                    }

                    override fun onError(e: Throwable) {
                        this@InnerObserver.onError(e)
                    }

                    // Completion is not forwarded; a run ends through dispose on Made or through
                    // onError.
                    override fun onComplete() {}

                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                })
        }


        /**
         * Wraps SlideExporter in an Observable that emits the info once with status Made and the
         * engine's result string, or errors with ExportException.
         */
        private fun localExportObservable(activity: FragmentActivity,
                                          template: TemplateInfo,
                                          paths: ArrayList<String>,
                                          hasAudio: Boolean,
                                          useGpu: Boolean,
                                          isLandscape: Boolean): Observable<ExportInfo<String>> {

            return Observable.create(ObservableOnSubscribe<ExportInfo<String>> { m ->
                val outPutPath = activity.filesDir?.path + "/makevideo/" + TimeUtils.getCurrentTime() + ".mp4"
                // Null for free templates or templates without isMakeAdvance; when hasAudio is
                // true, null is passed below in any case.
                val musicPath: String? = if (template.isFree || !template.isMakeAdvance) null else outPutPath
                // Long.decode accepts a decimal or 0x-prefixed hex id; anything else throws inside
                // create, and the observer receives it as onError.
                controller = SlideExporter(activity.applicationContext,
                    java.lang.Long.decode(template.templateId),
                    template.isLayoutTypeVideo,
                    paths,
                    if (hasAudio) null else musicPath,
                    isLandscape,
                    useGpu,
                    object : CopyListener {
                        override fun onSuccess() {}
                        // The engine's message is taken as the export result.
                        override fun onMessage(params: String) {
                            val info = exportInfo.apply {
                                result = params
                                status = ExportInfo.ExportStatus.Made
                            }
                            m.onNext(info)
                        }

                        // The error code is dropped, so callers only ever see ExportException.
                        override fun onFailed(errorCode: Int) {
                            controller?.release()
                            m.onError(ExportException())
                        }

                        // Engine progress is ignored; progress shown to callers comes from the
                        // simulated streams in the companion export().
                        override fun onProgress(progress: Float) {
                        }
                    })
                // Started only after controller is assigned, so the failure callback and
                // doOnDispose can release it.
                controller?.beginExport()
            }).doOnDispose {
                controller?.release()
            }
        }

        /**
         * Initialises the template SDK, then emits true when the install succeeds, or errors with
         * IllegalStateException when it fails.
         */
        fun installObservable(filePath: String): Observable<Boolean> {
            return Observable.create(ObservableOnSubscribe<Boolean> { m ->
                Logger.log("installObservable    installObservable  installObservable installObservable")
                TemplateSdk.initIfNeed()
                XytApi.install(filePath, object : TemplateCallback {
                    override fun onSuccess() {
                        m.onNext(true)
                    }

                    override fun onFailed(arg: Int) {
                        m.onError(IllegalStateException("template install false"))
                    }
                })
            })
        }
    }

    companion object {
        @JvmStatic
        fun copyEngineAssert() {
            FDManager.init()
        }

        /**
         * The template SDK is initialised before HDVideoUtils is queried.
         */
        fun issHD1080pSupport(): Boolean {
            TemplateSdk.initIfNeed()
            return HDVideoUtils.issHD1080pSupport()
        }

        /**
         * The hex id is converted first, and a null conversion result is answered with false by
         * the Long overload.
         */
        fun hasInstalled(ttid: String): Boolean {
            return hasInstalled(XytApi.ttidHexStrToLong(ttid))
        }

        fun hasInstalled(ttid: Long?): Boolean {
            if (ttid != null) {
                TemplateSdk.initIfNeed()
                return XytApi.hasInstalled(ttid)
            }
            return false
        }

        /**
         * Each subscription starts a new export run. useGpu defaults to the opposite of hasAudio.
         */
        fun export(activity: FragmentActivity,
                   template: TemplateInfo,
                   paths: ArrayList<String>,
                   hasAudio: Boolean,
                   isLandscape: Boolean,
                   useGpu: Boolean = !hasAudio): Observable<ExportInfo<String>> {

            // Holds the latest info for subscribers.
            val subject = BehaviorSubject.create<ExportInfo<String>>()
            val exportInfo = ExportInfo<String>()
            // Collects the simulated-progress and engine subscriptions, so an error or a dispose
            // stops both.
            val nextObserver = CompositeDisposable()
            val observer = object : Observer<ExportInfo<String>> {
                override fun onSubscribe(d: Disposable) {
                    nextObserver.add(d)
                }

                override fun onNext(t: ExportInfo<String>) {
                    // Locking on this observer serialises values arriving from the progress stream
                    // and from the engine stream before they reach the subject.
                    synchronized(this) {
                        subject.onNext(t)
                    }
                }

                override fun onError(e: Throwable) {
                    // An error from either source stops both and terminates the subject.
                    nextObserver.dispose()
                    subject.onError(e)
                }

                // Completions are ignored, so nothing here completes the subject; subscribers see
                // Made on the info and stop there.
                override fun onComplete() {}
            }
            return subject.observeOn(AndroidSchedulers.mainThread())

                .doOnSubscribe({
                    // Simulated progress until the export is made, then the remaining progress up to the end
                    val waitTime = template.waitTime
                    // Example: a waitTime of 10 gives 100, so 100000 ms is passed; a null waitTime
                    // gives 90000 ms. The first argument is a random float from 30 to 59.
                    val duration = (waitTime?.toInt() ?: 0) + 90L
                    // takeUntil stops this stream at the first value seen once the status is Made.
                    FakeProgressObservable(Random.nextInt(30) + 30.0f, duration * 1000)
                        .takeUntil { exportInfo.status == ExportInfo.ExportStatus.Made }
                        .map { exportInfo.apply { progress = it } }
                        .subscribe(observer)
                    // Only the Made value from the engine passes the filter, and it switches to
                    // FinishProgressObservable starting at the current progress, so callers get
                    // the result together with the finishing progress values.
                    EngineExport(activity, template, paths, hasAudio, useGpu, isLandscape, exportInfo)
                        .filter { it.status == ExportInfo.ExportStatus.Made }
                        .flatMap {
                            FinishProgressObservable(exportInfo.progress)
                                .map { cv -> exportInfo.apply { progress = cv } }
                        }
                        .subscribe(observer)
                })
                .doOnDispose {
                    // Stops both streams and marks the shared info as Canceled.
                    nextObserver.dispose()
                    exportInfo.status = ExportInfo.ExportStatus.Canceled
                }
        }

        /**
         * Crops the source to the template's aspect ratio. It returns the cropped file's path when
         * the cropper returns 0, and the unchanged source path otherwise.
         */
        fun beginSmartHandle(srcPath: String, template: TemplateInfo): String {
            SmartTrim.initSmart(ApplicationHolder.getApplication())
            val srcFile = File(srcPath)
            val autoCropper = SmartTrim.createCropper()
            // The output is named after the source file, prefixed with a hash of its full path so
            // that sources with the same name in different folders get separate output files.
            val outFile = File(CacheDirs.getDir("cropTemp"), "${srcFile.absolutePath.hashCode()}_${srcFile.name}")
            if (outFile.parentFile?.exists() == false) {
                outFile.parentFile?.mkdirs()
            }
            // At most one of these flags is true; any other cropSetting value passes all three as
            // false.
            val face = template.cropSetting() == "face"
            val person = template.cropSetting() == "person"
            val common = template.cropSetting() == "common"
            val ratio = template.cropRatio()
            val step = 1
            val model = false
            val score = 0.5f
            // These fixed tuning values are passed positionally to the cropper.
            val rotation = 3

            val res = autoCropper.autoCropWithAspectRatioFromPath(srcPath, outFile.absolutePath, ratio, person, face, common, step, model, score, rotation)
            // The cropper is released before the result is checked, so it is released on both
            // outcomes.
            autoCropper.release()
            return if (res == 0) {
                // Only a successful crop is handed to the cache manager, asynchronously.
                CacheManager.asyncCacheFile(outFile)
                outFile.absolutePath
            } else {
                srcPath
            }
        }
    }
}
