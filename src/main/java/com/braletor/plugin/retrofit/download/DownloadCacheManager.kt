/*
 * Downloads a URL into a local file over OkHttp and reports start, throttled progress, completion,
 * failure or cancellation to a Listener. The listener-based download builds the target path and
 * skips the request when DownloadDbHelper already holds a record for that URL and file. Otherwise
 * it builds a client whose ProgressInterceptor wraps the response body, so each read reports bytes
 * read against content length. requestCache enqueues the call, streams the body into the file with
 * okio, saves a record on success and returns a status of 1 or -1 with any throwable, which
 * download maps to a DownloadState on the main thread. DownloadObservable runs the same flow for
 * an RxJava observer, and disposing it cancels the returned Call.
 */
package com.braletor.plugin.retrofit.download

import com.braletor.plugin.retrofit.AppRetrofit
import com.braletor.vakie.utils.ApplicationHolder
import com.dordeno.mobile.platform.httpcore.BackendOverride
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.SerialDisposable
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
import okio.Buffer
import okio.BufferedSink
import okio.BufferedSource
import okio.ForwardingSource
import okio.Sink
import okio.Source
import okio.buffer
import okio.sink

class DownloadCacheManager {
    companion object {
        /**
         * Posts the action to the Android main thread, so listener calls that start on OkHttp
         * worker threads run on the UI thread.
         */
        private fun mainThread(action: () -> Unit) {
            AndroidSchedulers.mainThread()
                    .scheduleDirect(action)
        }

        /**
         * 启动一个下载任务
         *
         * @param url  资源路径
         * @param path 保存路径(如果为null,将会保存到APP本地缓存目录)
         * @param name 保存名称
         * @return 返回Observable，订阅后可获取下载的状态及进度
         */
        @JvmStatic
        fun download(url: String, path: String?, name: String): Observable<DownloadTask> =
                DownloadObservable(url, path, name)

        /**
         * 命令式下载资源
         *
         * @param url      资源路径
         * @param path     保存路径(如果为null,将会保存到APP本地缓存目录)
         * @param name     保存名称
         * @param listener 监听器，来获取下载的进度，是否成功
         * @return 返回Call，可以停止当次请求
         */
        @JvmStatic
        fun download(url: String, path: String?, name: String, listener: Listener): Call? {
            // Any URL not starting with "http" (which also admits "https") fails at once with a
            // null path and no Call, and no request is made.
            if (!url.startsWith("http")) {
                listener.progress(url, null, 0, DownloadState.FAIL)
                return null
            }
            // One trailing separator is dropped before the name is added, so "/sdcard/dl/" with
            // "a.zip" gives "/sdcard/dl/a.zip"; a null path falls back to the cache directory from
            // getDefaultPath.
            val tempPath =
                    if (path != null && path.endsWith(File.separatorChar)) {
                        path.substring(0, path.length - 1)
                    } else {
                        path
                    }
            val filePath = if (tempPath == null) getDefaultPath(name) else tempPath + File.separatorChar + name
            val file = File(filePath)
            // Missing parent directories are created here so that file.sink() can open the file
            // later on the network thread.
            if (file.parentFile != null && !file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }

            //第一次下载进度，防止重复接受
            var isStart = false
            //当前进度
            var currentProgress = 0
            //上次发出更新通知时的时间
            var lastTime = System.currentTimeMillis()

            // A stored record for this exact URL and absolute path counts as already downloaded:
            // the listener gets 100 and DOWNLOADED at once on the calling thread, and null is
            // returned because no request exists.
            if (DownloadDbHelper.hasRecord(url, file.absolutePath)) {
                listener.progress(url, file.absolutePath, 100, DownloadState.DOWNLOADED)
            } else {
                // The progress lambda runs on the OkHttp thread reading the body; percent is
                // bytesRead over contentLength times 100, truncated, so 30,000 of 120,000 bytes
                // gives 25.
                val call = requestCache(getClient { bytesRead, contentLength ->
                    //设置当前进度
                    currentProgress = (bytesRead / contentLength.toFloat() * 100).toInt()
                    if (!isStart) {
                        //如果尚未开始，通知开始
                        isStart = true
                        mainThread {
                            listener.progress(url, filePath, 0, DownloadState.START)
                        }
                    }
                    val now = System.currentTimeMillis()
                    // PROGRESS is posted only when more than 500 ms have passed since the last
                    // post or, the first time, since download was called, so a short download may
                    // send none; the posted action reads currentProgress when it runs, which may
                    // be newer than at posting.
                    if (now - lastTime > 500) {
                        lastTime = now
                        mainThread {
                            listener.progress(url, filePath, currentProgress, DownloadState.PROGRESS)
                        }
                    }
                }, url, file) { status, throwable ->
                    mainThread {
                        // Cancellation is recognised only by exception type and exact message
                        // text; both cancel forms report CANCEL with the last computed percent.
                        if (throwable is SocketException && "Socket closed" == throwable.message) {
                            //主动取消时，socket closed
                            listener.progress(url, file.absolutePath, currentProgress, DownloadState.CANCEL)
                        } else if (throwable is IOException && "Canceled" == throwable.message) {
                            listener.progress(url, file.absolutePath, currentProgress, DownloadState.CANCEL)
                        } else {
                            // Any other result maps status -1 to FAIL with 0 percent and status 1
                            // to COMPLETE with 100; the throwable itself is not passed on.
                            listener.progress(url,
                                    file.absolutePath,
                                    if (status == -1) 0 else 100,
                                    if (status == -1) DownloadState.FAIL else DownloadState.COMPLETE)
                        }
                    }
                }
                // The caller can cancel through this Call, and the cancel comes back through the
                // result callback as CANCEL.
                return call
            }
            return null
        }

        /**
         * 使用OkHttp发送请求
         *
         * @param client 客户端
         * @param url    地址
         * @param file   保存文件
         */
        private fun requestCache(client: OkHttpClient,
                                 url: String,
                                 file: File, onResult: (Int, Throwable?) -> Unit): Call {
            // The GET is enqueued, so the Call returns at once and the response is handled later
            // on an OkHttp dispatcher thread.
            val call = client.newCall(Request.Builder()
                    .get()
                    .url(url)
                    .build())
            call.enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    //获取请求结果
                    val responseBody = response.body()
                    // A non-2xx response closes its body and reports -1 with a message such as
                    // "HTTP status 404", which download turns into FAIL.
                    if (!response.isSuccessful) {
                        responseBody?.close()
                        onResult(-1, IOException("HTTP status " + response.code()))
                    } else if (responseBody == null) {
                        onResult(-1, NullPointerException("body of response is none"))
                    } else {
                        okioDownload(responseBody, onResult)
                    }
                }

                // The response source here is the one wrapped by ProgressInterceptor, so each
                // chunk that writeAll pulls fires the progress callback.
                private fun okioDownload(responseBody: ResponseBody, onResult: (Int, Throwable?) -> Unit) {
                    //读取文件的流到本地
                    //解析文件，保存本地
                    var fileWriter: Sink? = null
                    var fileBufferedSink: BufferedSink? = null
                    try {
                        fileWriter = file.sink()
                        fileBufferedSink = fileWriter.buffer()

                        val readerBufferedSource = responseBody.source()
                        // The returned value is the number of bytes writeAll moved from the
                        // source, and it is stored as the record's length unless it is zero or
                        // less.
                        val contentLength = fileBufferedSink.writeAll(readerBufferedSource)
                        //保存下载信息到数据库
                        // 兼容没有进行流传输的请求
                        DownloadDbHelper.saveRecord(url, file.absolutePath,
                                if (contentLength <= 0) file.length() else contentLength)
                        //下载成功
                        onResult(1, null)
                    } catch (e: Throwable) {
                        // Any throwable while opening, writing or saving the record ends as -1; a
                        // cancel during reading lands here too and download tells it apart by its
                        // message.
                        e.printStackTrace()
                        //未知异常
                        onResult(-1, e)
                    } finally {
                        //关闭资源流
                        fileBufferedSink?.close()
                        if (fileWriter != null) {
                            fileWriter.close()
                        }
                    }
                }

                // Network errors and cancels before a response arrives report -1 with the
                // IOException, and download maps the message to CANCEL or FAIL.
                override fun onFailure(call: Call, e: IOException) {
                    onResult(-1, e)
                }
            })
            return call
        }

        /**
         * 获取一个设置了下载拦截器的客户端
         *
         * @param progress 下载进度回调
         */
        private fun getClient(progress: (Long, Long) -> Unit): OkHttpClient {
            // A new client is built for every download, so each progress lambda belongs to one
            // transfer; ProgressInterceptor is added first, making it the outer one that wraps
            // whatever response comes back through BackendOverride.
            return AppRetrofit.clientBuildNoInterceptor()
                    .addInterceptor(ProgressInterceptor(progress))
                    .addInterceptor(BackendOverride())
                    .build()
        }

        private fun getDefaultPath(name: String): String {
            // The default target is "<cacheDir>/caches/<name>", and the caches directory is
            // created if absent.
            var path = ApplicationHolder.getApplication().cacheDir.absolutePath + File.separatorChar + "caches"
            File(path).let {
                if (!it.exists()) {
                    it.mkdirs()
                }
                path = it.absolutePath + File.separatorChar + name
            }
            return path
        }

        /**
         * Checks by URL alone, unlike the check in download, which also matches the file path.
         */
        @JvmStatic
        fun hasDownloadByUrl(url: String?): Boolean =
                DownloadDbHelper.isDownloaded(url)

        /**
         * 下载的过程拦截器
         */
        private class ProgressInterceptor(private val progress: (Long, Long) -> Unit) : Interceptor {
            // Status and headers pass through unchanged; only the body is replaced with one whose
            // source counts bytes.
            override fun intercept(chain: Interceptor.Chain): Response {
                //原始的请求
                val req = chain.request()
                //响应
                val response = chain.proceed(req)
                //获取数据体
                val body = response.body()!!
                //添加进度回调
                val rBody = object : ResponseBody() {
                    //进度监听源
                    private var bufferedSource: BufferedSource? = null

                    /**
                     * 获取原始类型
                     */
                    override fun contentType(): MediaType? {
                        return body.contentType()
                    }

                    /**
                     * 获取原始长度
                     */
                    override fun contentLength(): Long {
                        return body.contentLength()
                    }

                    // The wrapped source is created once and cached, so repeated source() calls
                    // share one counting stream and its running byte total.
                    override fun source(): BufferedSource {
                        if (bufferedSource == null) {
                            val sourceInput = body.source()
                            //添加进度拦截
                            bufferedSource = wrapSource(sourceInput).buffer()
                        }
                        return bufferedSource!!
                    }

                    /**
                     * 拦截方法
                     */
                    private fun wrapSource(source: Source): Source {
                        return object : ForwardingSource(source) {
                            //已读取的字节数
                            private var bytesRead = 0L

                            /**
                             * progress is called only when a read returned data, with the running
                             * total and the body's declared content length.
                             */
                            override fun read(sink: Buffer, byteCount: Long): Long {
                                //获取源文件流读取后的返回读取量
                                val wrapcount = super.read(sink, byteCount)
                                bytesRead += wrapcount
                                if (wrapcount > 0) {
                                    progress(bytesRead, contentLength())
                                }
                                return wrapcount
                            }
                        }
                    }
                }
                return response.newBuilder()
                        .body(rBody)
                        .build()
            }

        }

        /**
         * 订阅的数据为下载实体类
         */
        private class DownloadObservable(private val url: String, private val path: String?, private val name: String) : Observable<DownloadTask>() {

            /**
             * Each subscription starts its own download; onSubscribe gets the SerialDisposable
             * first because download may emit at once (FAIL for a non-http URL, DOWNLOADED for a
             * known record) before the Call exists.
             */
            override fun subscribeActual(observer: Observer<in DownloadTask>) {
                // One DownloadTask instance is mutated and re-emitted for every event, so a
                // subscriber that keeps a reference sees it change later.
                val status = DownloadTask()
                val listener = ObservableListener(status, observer)
                val serial = SerialDisposable()
                observer.onSubscribe(serial)
                val call = download(url, path, name, listener)
                // When download returned null, no request exists, so dispose does nothing and
                // isDisposed reports true.
                val disposable = DownloadDisposable(call)
                serial.set(disposable)
            }

            /**
             * RxJava取消操作实现
             */
            private class DownloadDisposable(private val call: Call?) : Disposable {
                override fun dispose() {
                    call?.cancel()
                }

                override fun isDisposed(): Boolean {
                    return call?.isCanceled() ?: true
                }
            }

            /**
             * 下载的监听器
             */
            private class ObservableListener(private val downloadStatus: DownloadTask, private val observer: Observer<in DownloadTask>) : Listener {
                /**
                 * Every event mutates and re-emits the same object; FAIL and CANCEL emit onNext
                 * but never onComplete or onError, so only COMPLETE and DOWNLOADED end the stream.
                 */
                override fun progress(url: String, path: String?, percent: Int, status: DownloadState) {
                    downloadStatus.url = url
                    downloadStatus.filePath = path
                    downloadStatus.percent = percent
                    downloadStatus.status = status
                    observer.onNext(downloadStatus)
                    if (status == DownloadState.COMPLETE || status == DownloadState.DOWNLOADED) {
                        observer.onComplete()
                    }
                }
            }
        }
    }


    /**
     * Callbacks from a request arrive on the main thread, while DOWNLOADED and the non-http FAIL
     * arrive on the caller's thread; path is null only for that early FAIL.
     */
    interface Listener {
        fun progress(url: String, path: String?, percent: Int, status: DownloadState)
    }
}
