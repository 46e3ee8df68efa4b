/*
 * Downloads a URL to a local file with OkHttp and reports status to a DownloadListener, or through
 * an RxJava Observable built on the same path. downloadFile checks the URL and resolves the target
 * path. It answers at once when DownloadRecords already lists that URL and path; otherwise it
 * builds a client with a byte-counting interceptor and enqueues a GET. DownloadResponseCallback
 * writes the body, saves a record and reports -1 or 1, which is mapped to a state and posted to
 * the main thread. Progress is throttled to one post per 500 ms.
 */
package com.braletor.plugin.retrofit.download

import com.braletor.plugin.retrofit.RetrofitClient
import com.braletor.plugin.retrofit.download.DownloadDbHelper.DownloadRecords
import com.dordeno.mobile.platform.httpcore.BackendOverride
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.SerialDisposable
import okio.Buffer
import okio.BufferedSink
import okio.BufferedSource
import okio.ForwardingSource
import okio.Sink
import okio.Source
import okio.buffer
import okio.sink
import com.braletor.vakie.utils.ApplicationHolder
import java.io.File
import java.io.IOException
import java.net.SocketException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Observable来实现的，支持：
 * 根据下载记录避免重复下载
 *
 * 返回的进度信息中 size 的范围是： [0, 100]
 */
class FileDownloader {

    /**
     * path is null only for the FAIL raised by a URL that does not start with "http"; START and
     * PROGRESS get the resolved path string, all other states the file's absolute path.
     */
    open interface DownloadListener {
        fun onStatus(uri: String, path: String?, size: Int, state: DownloadState)
    }

    companion object DownloadFactory {

        /**
         * Each subscription starts its own download with a fresh DownloadInfo, so nothing runs
         * until subscribe.
         */
        class DownloadObservable(private val uri: String, private val path: String?, private val name: String) : Observable<DownloadInfo>() {
            override fun subscribeActual(observer: Observer<in DownloadInfo>) {
                val info = DownloadInfo()
                // The observer gets the SerialDisposable before the call exists, because
                // downloadFile may emit synchronously; the real call is attached afterwards by
                // replace.
                val serial = SerialDisposable()
                observer.onSubscribe(serial)
                val call = downloadFile(uri, path, name, ObserverCallback(info, observer))
                // When downloadFile returns null, the listener has already fired synchronously,
                // after onSubscribe and before this line runs.
                serial.replace(CallDisposable(call))
            }
        }

        /**
         * A null call means no request was made, so it reports itself already disposed and dispose
         * does nothing.
         */
        class CallDisposable(private val call: Call?) : Disposable {
            override fun dispose() {
                call?.cancel()
            }

            override fun isDisposed(): Boolean {
                return call?.isCanceled() ?: true
            }
        }

        /**
         * 文件下载。
         * 如果下载完成，会返回 DownloadState.COMPLETE, 如果文件已经有下载记录，则
         * 会直接返回 DownloadState.DOWNLOADED。
         */
        class ObserverCallback(private val info: DownloadInfo, private val observer: Observer<in DownloadInfo>) : DownloadListener {
            override fun onStatus(uri: String, path: String?, size: Int, state: DownloadState) {
                // The same DownloadInfo instance is mutated and re-emitted on every status, so a
                // subscriber that keeps an emitted item later sees newer values in it.
                info.url = uri
                info.path = path
                info.size = size
                info.state = state
                observer.onNext(info)
                // For FAIL, CANCEL, START and PROGRESS only onNext is sent.
                if (state == DownloadState.COMPLETE || state == DownloadState.DOWNLOADED) {
                    observer.onComplete()
                }
            }
        }

        /**
         * 获取一个可以自定义回调的可下载对象
         */
        @JvmStatic
        fun download(url: String, path: String?,name: String): Observable<DownloadInfo> {
            return DownloadObservable(url, path,name)
        }


        /**
         *  文件下载
         *
         * @param [url] 网络地址
         * @param [directory_] 下载保存的文件夹
         * @param [name] 保存的名字，不需要加文件夹地址
         * @param [listener] 进度情况的回调接口
         *
         * Note:
         * 1. [listener] 中 进度信息 size 的范围是： [0, 100]
         * 2. 如果文件已经缓存了，会直接回调 [DownloadState.DOWNLOADED]
         * 会返回本次下载的对象，但如果本地有缓存文件，会直接返回 null
         */
        @JvmStatic
        public fun downloadFile(url: String, directory_: String?, name: String, listener: DownloadListener):Call? {
            /**
             * 校验 url 是否为网络地址，不是则回调失败
             */
            if (!url.startsWith("http")) {
                listener.onStatus(url, null, 0, DownloadState.FAIL)
                return null
            }

            // Only one trailing separator is removed, so "/sdcard/dl/" plus "a.apk" becomes
            // "/sdcard/dl/a.apk" instead of a doubled separator.
            val directory = if (directory_ != null && directory_.endsWith(File.separatorChar)) {
                directory_.substring(0, directory_.length - 1)
            } else {
                directory_
            }

            // With no directory the file goes to the app cache's "caches" folder.
            val path:String=if (directory == null) cachePathFor(name) else (directory + File.separatorChar + name)
            val fileFolder = File(path)
            val parentFile = fileFolder.parentFile
            if(parentFile!=null && !parentFile.exists()){
                parentFile.mkdirs()
            }
            /** 记录上次回调进度的时刻，进度回调频率有限 */
            var last = System.currentTimeMillis()

            /** 第一次下载的时候要回调一个 移动到主线程的信号，*/
            var first = false

            /** 保存当前已经下载的进度 */
            var currentProgress: Int = 0

            /**
             * 从下载记录中查询是否已经是下载过
             */
            if (DownloadRecords.hasRecord(url, fileFolder.absolutePath)) {
                // A recorded download is reported synchronously as DOWNLOADED at 100 on the
                // caller's thread, not posted, and null is returned.
                listener.onStatus(url, fileFolder.absolutePath, 100, DownloadState.DOWNLOADED)
                return null
            }

            // Runs on whichever thread reads the body, once per read that returns bytes; 250 of
            // 1000 bytes gives 25.
            val client: OkHttpClient = buildClient({ bytesRead, contentLength ->
                // 这里回调的进度很频繁，控制回调频率，500ms 回调一次最多
                currentProgress = (bytesRead * 1.0f / contentLength * 100).toInt()
                // START is posted on the first read with data, so it reaches the main thread
                // before any PROGRESS posted later.
                if (!first) {
                    first = true
                    postToMainThread { listener.onStatus(url, path, 0, DownloadState.START) }
                }
                val now = System.currentTimeMillis()
                // last starts at the time downloadFile was called, so the first PROGRESS needs
                // more than 500 ms since then; reads at 200 and 600 ms post only at 600. The
                // posted lambda reads currentProgress when it runs, so it shows the latest value.
                if (now - last > 500) {
                    last = now
                    postToMainThread { listener.onStatus(url, path, currentProgress, DownloadState.PROGRESS) }
                }
            })
            // Returns the call at once; all later states arrive asynchronously on the main thread.
            return enqueueCall(client, url, fileFolder, { status, exception ->
                /**
                 * 根据异常或者执行结果反馈下载进度信息
                 */
                postToMainThread {

                    // Cancellation is told apart from failure only by these exception messages,
                    // and reports the last computed progress.
                    if ((exception is java.net.SocketException && exception.message == "Socket closed")
                        || exception is java.io.IOException && exception.message.equals("Canceled")) {
                        listener.onStatus(url, fileFolder.absolutePath, currentProgress, DownloadState.CANCEL)
                    } else {
                        // Status -1 comes from onFailure, a missing body, an error status or a
                        // failed write, and maps to FAIL with 0. Status 1 comes only after a full
                        // write and record save, and maps to COMPLETE with 100.
                        listener.onStatus(url,
                            fileFolder.absolutePath,
                            if (status == -1) 0 else 100,
                            if (status == -1) DownloadState.FAIL else DownloadState.COMPLETE)
                    }
                }

            })
        }

        private fun postToMainThread(r: () -> Unit) {
            // Every asynchronous status goes through here so listeners run on the Android main
            // thread.
            AndroidSchedulers.mainThread().scheduleDirect(r)
        }

        private fun buildClient(listener: ((bytesRead: Long, contentLength: Long) -> Unit)): OkHttpClient {
            // Each download builds its own client from RetrofitClient's builder, with
            // ProgressInterceptor added before BackendOverride.
            val client = RetrofitClient.newClientBuilder.addInterceptor(ProgressInterceptor(listener)).addInterceptor(BackendOverride()).build()
            return client
        }


        /**
         * 创建并发起下载请求
         */
        private fun enqueueCall(client: OkHttpClient, uri: String, file: File, postingMainThreadCallback: (status: Int, exception: Throwable?) -> Unit): Call {
            val request = Request.Builder()
                .get().url(uri)
                .build()
            val call = client.newCall(request)
            call.enqueue(DownloadResponseCallback(postingMainThreadCallback, file, uri))
            return call
        }


        /**
         * Builds <cacheDir>/caches/<name>, creating the caches folder when missing.
         */
        private fun cachePathFor(name: String): String {
            val application = ApplicationHolder.getApplication()
            val cacheDir = application.cacheDir
            val cachePath = cacheDir.absolutePath + File.separatorChar + "caches"
            var cacheFolder = File(cachePath)
            if (!cacheFolder.exists()) {
                cacheFolder.mkdirs()
            }
            val path = cacheFolder.absolutePath + File.separatorChar + name
            return path
        }

        /**
         * 包装 okhttp 的回调， 用来向外输出下载进度信息
         */
        private class DownloadResponseCallback constructor(private val postingMainThreadCallback: (status: Int, exception: Throwable?) -> Unit, private val file: File, private val uri: String) :
            Callback {

            override fun onFailure(call: Call, ioException: IOException) {
                // Also receives cancellation before a response, which the mapping above turns into
                // CANCEL when the message is "Canceled".
                postingMainThreadCallback.invoke(-1, ioException)
            }

            override fun onResponse(call: Call, response: Response) {
                val body: ResponseBody? = response.body()
                if (body == null) {
                    postingMainThreadCallback.invoke(-1, NullPointerException("body of response is none"))
                } else if (!response.isSuccessful) {
                    body.close()
                    postingMainThreadCallback.invoke(-1, IOException("HTTP " + response.code()))
                } else {
                    // The body is read here on OkHttp's callback thread, which is what drives the
                    // progress lambda.
                    writeBody(body, postingMainThreadCallback)
                }
            }

            private fun writeBody(body: ResponseBody, postingMainThreadCallback: (status: Int, exception: Throwable?) -> Unit) {
                var sink: Sink? = null
                var bsink: BufferedSink? = null
                try {
                    sink = this.file.sink()
                    bsink = sink!!.buffer()
                    val reader: BufferedSource? = body.source()
                    var size = bsink!!.writeAll(reader!!)
                    // If writeAll reports no bytes, the size on disk is recorded instead.
                    if (size <= 0) {
                        size = this.file.length()
                    }
                    // The record is saved before reporting 1, so a later downloadFile for the same
                    // URL and path returns DOWNLOADED without a request.
                    DownloadRecords.saveRecord(uri, this.file.absolutePath, size)
                    postingMainThreadCallback.invoke(1, null)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    // Any failure while opening, writing or saving reports -1.
                    postingMainThreadCallback.invoke(-1, e)
                } finally {
                    // The buffered sink is closed first so its buffered bytes are flushed to the
                    // file.
                    bsink?.close()
                    sink?.close()
                }
            }
        }

        /**
         * 下载进度拦截器，外部设置一个回调监听进入拦截器拦截后的数据流量
         */
        private class ProgressInterceptor constructor(private val listener: (bytesRead: Long, contentLength: Long) -> Unit) : Interceptor {
            /**
             * Replaces the response body with one whose reads are counted and reported to the
             * listener.
             */
            override fun intercept(chain: Interceptor.Chain): Response {
                val originalResponse: Response = chain.proceed(chain.request())
                val responseBody = originalResponse.body()
                val safeBody = responseBody!!
                return originalResponse.newBuilder().body(object : ResponseBody() {
                    private var proxySource: BufferedSource? = null

                    override fun contentType(): MediaType? {
                        return safeBody.contentType()
                    }

                    override fun contentLength(): Long {
                        return safeBody.contentLength()
                    }

                    override fun source(): BufferedSource {
                        // The wrapped source is created once, so repeated source() calls share one
                        // running byte count.
                        if (proxySource == null) {
                            proxySource = (
                                source(safeBody.source())
                            ).buffer()
                        }
                        return proxySource!!
                    }

                    private fun source(source: Source): Source {
                        return object : ForwardingSource(source) {
                            private var totalBytesRead = 0L
                            override fun read(sink: Buffer, byteCount: Long): Long {
                                val bytesRead = super.read(sink, byteCount)
                                totalBytesRead += bytesRead
                                // The end-of-stream read returns -1 and does not call the
                                // listener.
                                if (bytesRead > 0) {
                                    listener(totalBytesRead, contentLength())
                                }
                                return bytesRead
                            }
                        }
                    }
                }).build()
            }
        }


        @JvmStatic
        fun isCached(uri: String?): Boolean {
            return DownloadRecords.isDownloaded(uri)
        }
    }
}
