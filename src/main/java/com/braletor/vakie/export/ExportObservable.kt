/*
 * Builds an observable that reports the progress of one template video export. It uploads local
 * files, submits a generation task, polls the task's status and emits one shared, mutable
 * ExportInfo as it moves through PreMake, Making and Made. createExport merges two streams into a
 * BehaviorSubject that is observed on the main thread. One stream is a simulated progress that
 * runs until the export is Made or a timeout fires. The other is the real export, which switches
 * to an accelerated progress once Made. Both streams share one CompositeDisposable, so a single
 * dispose stops upload, polling and progress and marks the export Canceled.
 */
package com.braletor.vakie.export

import android.content.Context
import com.braletor.plugin.retrofit.RetrofitClient
import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.ProjectMineBean
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.event.EventReporter
import com.braletor.vakie.oss.UploadManager
import com.braletor.vakie.router.iap.IapLauncher
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.postTask
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.random.Random

/**
 * Each subscription starts its own upload and generation run, and the constructor values are
 * passed to runExport unchanged.
 */
class ExportObservable private constructor(
    private val context: Context,
    private val exportInfo: ExportInfo<ProjectMineBean>,
    private val template: TemplateInfo,
    private val title: String?,
    private val paths: ArrayList<String>,
    private val uploadFirst: Boolean,
    private val forceMake: Boolean,
) : Observable<ExportInfo<ProjectMineBean>>() {

    override fun subscribeActual(observer: Observer<in ExportInfo<ProjectMineBean>>) {
        val exportSubscriber = ExportSubscriber(observer, exportInfo)
        // onSubscribe comes before runExport so the downstream holds the disposable before the
        // first, synchronous onNext arrives.
        observer.onSubscribe(exportSubscriber)
        exportSubscriber.runExport(context, template, title, paths, uploadFirst, forceMake)
    }


    private class ExportSubscriber(
        downstream: Observer<in ExportInfo<ProjectMineBean>>,
        val exportInfo: ExportInfo<ProjectMineBean>,
    ) : DownstreamObserver<ExportInfo<ProjectMineBean>>(downstream) {

        /**
         * Set in the inner observer's onSubscribe; dispose cancels the upload and poll chain
         * before disposing the downstream wrapper.
         */
        private var disposable: Disposable? = null

        override fun dispose() {
            disposable?.dispose()
            super.dispose()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // The error is stored on the shared ExportInfo only after the downstream has been
            // notified.
            exportInfo.exception = e
        }

        fun runExport(
            ctx: Context,
            template: TemplateInfo,
            title: String?,
            paths: ArrayList<String>,
            uploadFirst: Boolean,
            forceMake: Boolean,
        ) {
            // This first emission happens on the subscribing thread with whatever status the
            // ExportInfo already had; the PreMake update follows on an io thread.
            onNext(exportInfo)
            // The source emits once and never completes, so the chain ends only by error or
            // disposal. Each poll response re-emits the info as Making, including status 0 ones,
            // and only status 2 or 4 gets past the filter to become Made.
            Observable.create(object : ObservableOnSubscribe<ArrayList<String>> {
                override fun subscribe(emitter: ObservableEmitter<ArrayList<String>>) {
                    exportInfo.status = ExportInfo.Status.PreMake
                    onNext(exportInfo)
                    emitter.onNext(paths)
                }
            }).subscribeOn(Schedulers.io()).flatMap { uploadAndGenerate(template, paths, title, uploadFirst, forceMake) }
                .doOnNext { state -> exportInfo.status = ExportInfo.Status.Making;this.onNext(exportInfo) }
                .filter { it.data!!.status == 2 || it.data!!.status == 4 }
                .subscribe(object : Observer<ApiResponse<ProjectMineBean>> {
                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onNext(t: ApiResponse<ProjectMineBean>) {
                        // Made with data set is the state that createExport's filter waits for
                        // before it starts the accelerated progress.
                        exportInfo.status = ExportInfo.Status.Made
                        exportInfo.data = t.data

                        this@ExportSubscriber.onNext(exportInfo)
                    }

                    override fun onError(e: Throwable) {
                        this@ExportSubscriber.onError(e)
                    }

                    override fun onComplete() {

                    }
                })
        }

        /**
         * 轮询生成的状态
         */
        private fun pollStatus(taskId: String): Observable<ApiResponse<ProjectMineBean>> {
            // Each call returns a new PollingRequest, which polls only while it is subscribed.
            return PollingRequest(taskId)
        }


        private fun uploadAndGenerate(
            template: TemplateInfo,
            paths: ArrayList<String>,
            title: String?,
            uploadFirst: Boolean,
            forceMake: Boolean,
        ): Observable<ApiResponse<ProjectMineBean>> {
            val startTime = System.currentTimeMillis()

            return UploadManager.uploadFiles(paths)
                .flatMap { urls ->
                    val costtime = System.currentTimeMillis() - startTime
                    // The cost is reported in milliseconds as text; for example, a start at 1000
                    // and upload URLs at 3500 give "2500".
                    EventReporter.instance.reportUploadImage(
                        costtime.toString(),
                        template.title,
                        template.templateId
                    )
                    // "a,b,c" splits into 3 parts and Random.nextInt(3) picks index 0, 1 or 2; a
                    // null candidateUrl gives a null candidate.
                    val candidate = template.candidateUrl?.split(",")?.run {
                        this[Random.nextInt(this.size)]
                    }
                    // This is true only when the user is not VIP, the template has a positive
                    // virtual currency price and isMakeAdvance is set.
                    val makeAdvance =
                        !IapLauncher.instance.isVip() && template.virtualCurrencyPrice > 0 && template.isMakeAdvance
                    VideoSubmitter.instance.submitVideoTask(
                        urls,
                        paths,
                        template.templateProductId,
                        title,
                        candidate,
                        uploadFirst,
                        forceMake,
                        makeAdvance
                    )
                }
                .flatMap { req ->
                    if (req.code == 0) {
                        // Code 0 means the submission was accepted, and its data becomes the task
                        // id for polling. Any other code fails the chain with the server's code
                        // and message.
                        Single.just(req)
                    } else {
                        Single.error<ApiResponse<String>>(ApiException(req.code, req.message))
                    }
                }
                .toObservable().flatMap { req ->
                    pollStatus(req.data!!)
                }.flatMap<ApiResponse<ProjectMineBean>> { reqState ->
                    if (reqState.data != null) {
                        // Poll responses without data end the export with an ApiException.
                        Observable.just(reqState)
                    } else {
                        Observable.error<ApiResponse<ProjectMineBean>>(ApiException(reqState.code, reqState.message))
                    }
                }.flatMap { req ->
                    when {
                        req.data == null -> {
                            return@flatMap Observable.error<ApiResponse<ProjectMineBean>>(ApiException(req.code, req.message))
                        }
                        // Status -1 ends the export with a ServiceException rather than an
                        // ApiException.
                        req.data!!.status == -1 -> {
                            return@flatMap Observable.error<ApiResponse<ProjectMineBean>>(ServiceException(req.code, req.message))
                        }
                        else -> {
                            // Every other status, including 0, 2 and 4, goes on to runExport.
                            return@flatMap Observable.just(req)
                        }
                    }

                }
        }


        /**
         * 轮询请求类：用于一次轮询
         */
        class PollingRequest(private val taskId: String) : Observable<ApiResponse<ProjectMineBean>>() {
            /**
             * Holds the interval subscription. DisposableHelper makes dispose idempotent, and a
             * subscription set after disposal is disposed at once.
             */
            private val disposableRef = AtomicReference<Disposable>()

            private fun AtomicReference<Disposable>.dispose(): Boolean = DisposableHelper.dispose(this)

            override fun subscribeActual(observer: Observer<in ApiResponse<ProjectMineBean>>) {
                val downstream = object : DownstreamObserver<ApiResponse<ProjectMineBean>>(observer) {
                    override fun dispose() {
                        disposableRef.dispose()
                        super.dispose()
                    }
                }
                observer.onSubscribe(downstream)
                // The first request fires 1500 ms after subscribing and then every 1500 ms.
                // flatMap does not wait for a response, so slow requests can overlap.
                Observable.interval(1500L, TimeUnit.MILLISECONDS)
                    .flatMap {
                        // A service instance is obtained on every tick.
                        RetrofitClient.factory.createSingleService(VideoApi::class.java)
                            .flatMap { api -> api.fetchVideo(taskId) }
                            .toObservable()
                    }.subscribe(object : Observer<ApiResponse<ProjectMineBean>> {
                        override fun onSubscribe(d: Disposable) {
                            DisposableHelper.replace(disposableRef, d)
                        }

                        override fun onNext(t: ApiResponse<ProjectMineBean>) {
                            // A response that arrives after the downstream was disposed stops
                            // polling without emitting anything.
                            if (downstream.isDisposed) {
                                disposableRef.dispose()
                                return
                            }

                            when {
                                // Status 2 is a final success: it is emitted once, then polling
                                // stops with no onComplete.
                                t.data?.status == 2 -> {
                                    downstream.onNext(t)
                                    disposableRef.dispose()
                                    return
                                }
                                // Status 4 is handled exactly like 2.
                                t.data?.status == 4 -> {
                                    downstream.onNext(t)
                                    disposableRef.dispose()
                                    return
                                }
                                t.data?.status == -3 -> {
                                    // For -3 the error takes its code and message from the data,
                                    // not from the response envelope.
                                    downstream.onError(ApiException(t.data?.code, t.data?.message))
                                    disposableRef.dispose()
                                    return
                                }
                                t.data?.status == -1 -> {
                                    val reqData = t.data
                                    val code = reqData.code
                                    val message = reqData.message
                                    when (code) {
                                        // Under status -1, codes 5100 and 5200 become ApiException
                                        // and all other codes become ServiceException.
                                        5100, 5200 -> {
                                            downstream.onError(
                                                ApiException(
                                                    code, message
                                                )
                                            )
                                        }
                                        else -> {
                                            downstream.onError(
                                                ServiceException(
                                                    code, message
                                                )
                                            )
                                        }
                                    }
                                    disposableRef.dispose()
                                    return
                                }
                                t.data?.status == 0 -> {
                                    // 仍在生成中，继续轮询
                                    downstream.onNext(t)
                                    return
                                }
                                else -> {

                                    // Any other status fails with localized text plus status and
                                    // code; for example, status 7 with code 12 ends in
                                    // "Status:7-12".
                                    val message = "${
                                        ApplicationHolder.getApplication()
                                            .getString(R.string.str_vakie_generate_failed)
                                    } Status:${t.data.status}-${t.data.code}"
                                    downstream.onError(
                                        ApiException(
                                            t.data.code, message
                                        )
                                    )
                                    disposableRef.dispose()
                                    return
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            // A request error ends polling, since the interval chain terminates on
                            // error.
                            downstream.onError(e)
                        }

                        override fun onComplete() {

                        }
                    })

            }
        }

    }


    companion object ExportFactory {


        fun createExport(
            ctx: Context,
            template: TemplateInfo,
            title: String?,
            paths: ArrayList<String>,
            uploadFirst: Boolean,
            forceMake: Boolean,
        ): Observable<ExportInfo<ProjectMineBean>> {
            // The subject replays the latest ExportInfo to each new subscriber and receives the
            // output of both inner streams.
            val subject = BehaviorSubject.create<ExportInfo<ProjectMineBean>>()
            val exportInfo = ExportInfo<ProjectMineBean>()
            val disposables = CompositeDisposable()
            val forwardingObserver = ForwardingObserver(subject, disposables)
            return subject.observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // waitTime 30 gives 90 seconds, so the fake progress animates over 90000 ms; a
                    // null waitTime gives 60 seconds.
                    val time = (template.waitTime?.toInt() ?: 0) + 60L
                    // 模拟进度，超时后以 PlainException 结束
                    val fakeProgress = FakeProgress(animDuration = time * 1000)
                    // The timer's tick becomes a PlainException, and takeUntil passes that error
                    // downstream, so an overdue export ends with PlainException.
                    val overtime = Observable.timer(time, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                        .flatMap { Observable.error<Long>(PlainException()) }
                    // The predicate reads the shared status on each progress tick; it emits the
                    // tick on which the status is Made and then completes.
                    fakeProgress.takeUntil(overtime)
                        .takeUntil(Predicate { exportInfo.status == ExportInfo.Status.Made })
                        .map { percent -> exportInfo.percent = percent;exportInfo }
                        .subscribe(forwardingObserver)

                    // 生成完成后切换为加速进度
                    ExportObservable(
                        ctx,
                        exportInfo,
                        template,
                        title,
                        paths,
                        uploadFirst,
                        forceMake
                    )
                        .filter { it.status == ExportInfo.Status.Made }
                        .flatMap {
                            // Starting from the percent the fake progress reached keeps the
                            // displayed value from jumping backwards.
                            val accelerateProgress = AccelerateProgress(exportInfo.percent)
                            accelerateProgress.map { percent -> exportInfo.percent = percent; exportInfo }
                        }
                        .subscribe(forwardingObserver)

                }.doOnDispose {
                    // Runs when the returned observable is disposed; both inner streams were added
                    // here through ForwardingObserver.onSubscribe.
                    disposables.dispose()
                    exportInfo.status = ExportInfo.Status.Canceled
                }
        }


        /**
         * One instance is shared by the fake progress stream and the export stream.
         */
        class ForwardingObserver(
            private val subject: BehaviorSubject<ExportInfo<ProjectMineBean>>,
            private val disposables: CompositeDisposable,
        ) : Observer<ExportInfo<ProjectMineBean>> {
            override fun onSubscribe(d: Disposable) {
                // Adding every upstream here lets a single dispose of the composite stop both
                // streams.
                disposables.add(d)
            }

            override fun onNext(t: ExportInfo<ProjectMineBean>) {
                // The two inner streams may call from different threads, and the lock keeps their
                // calls to the subject from running concurrently.
                synchronized(this) {
                    subject.onNext(t)
                }
            }


            override fun onError(e: Throwable) {
                // The streams are disposed before the subject errors, so no further progress
                // reaches it once it has terminated.
                postTask {
                    disposables.dispose()
                    subject.onError(e)
                }

            }

            /**
             * Completion is ignored, so the subject never completes and the fake progress ending
             * after Made does not end the output.
             */
            override fun onComplete() {

            }
        }
    }
}
