/*
 * Builds one lazily created, process-wide OkHttp client and Retrofit instance and hands them out
 * through static companion accessors, along with helpers that wrap service creation in RxJava
 * types on the io scheduler and build JSON request bodies. Every request runs through the
 * application interceptors in the order they are added: ErrorInterceptor, HostRewriteInterceptor,
 * ForceCacheInterceptor, CacheInterceptor, then BackendOverride. Requests that reach the network
 * also pass through CacheNetInterceptor, and a 20 MB disk cache sits between the two layers.
 * ErrorInterceptor calls the companion's private helpers to stamp shared headers, rebuild GET URLs
 * and form bodies, and redirect QA builds. The singleton and the connection pool are both created
 * with double-checked locking on the class object.
 */
package com.braletor.plugin.retrofit

import android.net.Uri
import android.text.TextUtils
import com.braletor.vakie.router.app.AppServiceHelper
import com.braletor.vakie.router.device.DeviceService
import com.braletor.vakie.utils.AppVersionHelper
import com.braletor.vakie.utils.CountryUtils
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.NetworkUtils
import com.braletor.vakie.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.nio.charset.Charset
import java.util.HashMap
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.ConnectionPool
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import com.dordeno.mobile.platform.httpcore.BackendOverride

/**
 * Retrofit client shared by the app.
 */
class AppRetrofit private constructor() {
    //okhttp client
    private var client: OkHttpClient
    //retrofit
    private val retrofit: Retrofit
    /**
     * Passed into newOkHttpClient so it is added before every other application interceptor and
     * therefore sees each request first.
     */
    private val errorInterceptor: Interceptor

    /**
     * Runs once, from get(). OkHttp calls application interceptors in the order they were added,
     * so the order of the addInterceptor calls below is the order requests pass through them.
     */
    init {
        this.errorInterceptor = ErrorInterceptor()
        // 30-second connect timeout on the shared connection pool, with ErrorInterceptor already
        // registered.
        val builder = newOkHttpClient(30, errorInterceptor)
        val retrofitBuilder = Retrofit.Builder()
        builder.addInterceptor(HostRewriteInterceptor())

        // The application must already be set in ApplicationHolder before the first get(), because
        // the cache directory is read here.
        val app = ApplicationHolder.getApplication()
        val cacheFile = app.cacheDir
        //缓存设置
        val cache = Cache(cacheFile, (1024 * 1024 * 20).toLong())
        // CacheInterceptor chooses network or cache per request, and CacheNetInterceptor rewrites
        // response headers before the cache stores them. The cache holds 1024 * 1024 * 20 =
        // 20,971,520 bytes.
        builder.addInterceptor(ForceCacheInterceptor())
                .addInterceptor(cacheInterceptor)
                .addNetworkInterceptor(cacheNetInterceptor)
                .addInterceptor(BackendOverride())
                .cache(cache)

        client = builder.build()
        // The Gson converter and RxJava2 adapter let service interfaces return Single or
        // Observable of parsed models. The base URL ends in a slash, which Retrofit requires
        // before it resolves relative paths.
        retrofit = retrofitBuilder.client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl("https://s.api.example/api/")
                .build()
    }

    private inner class ErrorInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // Interceptors run on OkHttp's threads, so the toast is posted to the main thread. The
            // request still proceeds either way.
            if (!NetworkUtils.isNetworkAvailable(false)) {
                // show the network error toast
                AndroidSchedulers.mainThread().scheduleDirect(ShowNetErrorTask)
            }
            // rewrite the request to add the public headers and params
            val request = chain.request()
            val newRequest = resetRequest(request)
            val response = chain.proceed(newRequest)
            // PNG responses skip the JSON read. Every other body is buffered and parsed as JSON.
            if (response.body()?.contentType() != MediaType.parse("image/png")) {
                checkStatus(response)
            }
            return response
        }
    }

    private object ShowNetErrorTask : Runnable {

        override fun run() {
            val app = ApplicationHolder.getApplication()
            ToastUtils.showResource(app, R.string.str_vakie_net_error_and_check)
        }
    }

    /**
     * Reads the status without consuming the body. request(Long.MAX_VALUE) pulls the whole body
     * into the source's buffer, and reading from a clone leaves the original buffer intact for
     * Retrofit's converter. The entire body is therefore held in memory.
     */
    @Throws(IOException::class)
    private fun checkStatus(response: Response) {
        var responseString: String
        val buffer = response.body()!!.source()
        buffer.request(java.lang.Long.MAX_VALUE)
        // read a copy so the body stays readable for the caller
        val source = buffer.buffer().clone()
        // Always decoded as UTF-8, whatever charset the response declares.
        responseString = source.readString(Charset.forName("UTF-8"))
        // A body that is not a JSON object, or has no "code" field, only prints a stack trace. The
        // response is still returned.
        try {
            val res = JSONObject(responseString)
            res.getString("code")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    // online: force the network unless a Cache-Control header is set; offline: force the cache
    private object CacheInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // Online, a request without its own Cache-Control header is forced to the network.
            // Offline, FORCE_CACHE makes OkHttp answer from the cache, or return a 504 when
            // nothing is cached.
            var request = chain.request()

            if (NetworkUtils.isNetworkAvailable(false)) {
                val cacheControl = request.header("Cache-Control")
                if (cacheControl == null) {
                    request = request.newBuilder().removeHeader("Pragma").cacheControl(CacheControl.FORCE_NETWORK).build()
                }
            } else {
                request = request.newBuilder().removeHeader("Pragma").cacheControl(CacheControl.FORCE_CACHE).build()
            }
            return chain.proceed(request)
        }
    }

    // lets responses that forbid caching be cached for two days
    private object CacheNetInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val response = chain.proceed(request)
            val cacheControl = response.header("Cache-Control")
            // True when the server sent no Cache-Control, or one containing no-store, no-cache,
            // must-revalidate or max-age=0.
            val noStore = (cacheControl == null || cacheControl.contains("no-store") || cacheControl.contains("no-cache")
                    || cacheControl.contains("must-revalidate") || cacheControl.contains("max-age=0"))
            // Registered as a network interceptor, so the rewritten header is what the cache
            // stores. For example, a server "no-cache" becomes "public, max-age=172800" (3600 * 24
            // * 2 seconds, two days), while "max-age=600" passes through unchanged.
            return if (noStore) {
                val newBuilder = response.newBuilder()
                newBuilder.removeHeader("Pragma")
                newBuilder.header("Cache-Control", "public, max-age=" + 3600 * 24 * 2).build()
            } else {
                response
            }
        }
    }

    /**
     * Both getters return the single stateless interceptor objects, so every client shares them.
     */
    private val cacheInterceptor: Interceptor
        get() = CacheInterceptor
    private val cacheNetInterceptor: Interceptor
        get() = CacheNetInterceptor

    companion object {
        /**
         * Volatile so a thread that skips the lock in get() still sees a fully constructed
         * instance.
         */
        @Volatile private var appRetrofit: AppRetrofit? = null
        @Volatile private var connectionPool: ConnectionPool? = null

        /**
         * First access builds the singleton. JvmStatic exposes this as a static getter to Java
         * callers.
         */
        @get:JvmStatic
        val retrofit: Retrofit
            get() = get().retrofit

        /**
         * get the application's okhttp client
         */
        @get:JvmStatic
        val client: OkHttpClient
            get() = get().client

        @JvmStatic
        fun <T> create(service: Class<T>): T {
            return retrofit.create(service)
        }

        /**
         * make a api wrapper with RxSingle
         * @param service api class
         * @param T api type
         * @return RxSingle wrapper
         */
        @JvmStatic
        fun <T : Any> async4Api(service: Class<T>): Single<T> {
            // Service creation is deferred until subscription and runs on the io scheduler, so a
            // first-time singleton build happens there. Subscribers receive the result on io
            // unless they add observeOn.
            return Single.create(ServiceSingleSource(service))
                    .subscribeOn(Schedulers.io())
        }


        /**
         * make a api wrapper with RxObservable
         * @param service api class
         * @param T api type
         * @return RxObservable wrapper
         */
        @JvmStatic
        fun <T : Any> async4Api2(service: Class<T>): Observable<T> {
            // Same as async4Api, but the service is delivered as a single onNext item.
            return Observable.create(ServiceObservableSource(service))
                    .subscribeOn(Schedulers.io())
        }

        @JvmStatic
        fun clientBuildNoInterceptor(): OkHttpClient.Builder {
            // The new builder shares the pool and the cache with the main client.
            val builder = client.newBuilder()
            // Removes all application interceptors, including ErrorInterceptor, the cache
            // interceptors and BackendOverride. The network interceptor CacheNetInterceptor and
            // the cache setting remain.
            builder.interceptors().clear()
            return builder
        }

        /**
         * build a json RequestBody from key/value pairs
         * @param args keys and values, one after the other
         * @return the body, or null when a key has no value
         */
        fun bodyWithParm(vararg args: Any?): RequestBody? {
            //construct json
            if (args.size % 2 != 0) return null
            // Keys are turned into strings with "" + key. For example, ("id", 5, "tags",
            // listOf("a", "b"), "note", null) gives a body with id 5 and tags ["a","b"]; the null
            // note is left out.
            val json = JSONObject()
            var i = 0
            while (i < args.size) {
                try {
                    // A List value becomes a JSONArray with the elements in list order.
                    if (args[i + 1] is List<*>) {
                        val array = JSONArray()
                        for (`object` in args[i + 1] as List<*>) {
                            array.put(`object`)
                        }
                        json.put("" + args[i], array)
                    } else {
                        if (args[i + 1] != null)
                            json.put("" + args[i], args[i + 1])
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                i += 2
            }
            val jsonString = json.toString()
            // Sent as application/json in UTF-8.
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString)
        }

        /**
         * add the public headers and params to the request
         * @param request
         * @return the rebuilt request
         */
        private fun resetRequest(request: Request): Request {
            // Order matters. Headers are set first, then resetParams may store a rebuilt GET URL
            // in the one-slot array, and resetUrl's builder.url call runs last, so it sets the
            // final URL.
            val builder = request.newBuilder()
            resetHeader(builder, request)
            val newUrl = arrayOfNulls<HttpUrl>(1)
            resetParams(builder, request, newUrl)
            resetUrl(builder, request, newUrl[0])
            return builder.build()
        }

        private fun resetUrl(builder: Request.Builder, request: Request, httpUrl: HttpUrl?) {
            // Uses the URL rebuilt by resetParams when there is one (GET requests), otherwise the
            // original URL. toASCIIString percent-encodes any non-ASCII characters.
            var url = if (httpUrl != null) {
                httpUrl.uri().toASCIIString()
            } else {
                request.url().toString()
            }
            // QA builds send every request to the test host over http
            if (AppServiceHelper.isQa()) {
                // If parsing fails, the host is left as it is, but the https replacement below
                // still applies.
                try {
                    val uri = Uri.parse(url)
                    url = url.replace(uri.host ?: "", "test.example")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Replaces https with http only when the URL begins with https.
                if (url.startsWith("https")) {
                    url = url.replace("https", "http")
                }
            }
            builder.url(url)
        }

        private fun resetParams(builder: Request.Builder, request: Request, newUrl: Array<HttpUrl?>) {
            val params = HashMap<String, String>()

            /**
             * add public params by method type
             */
            if (request.method() == "POST") {
                // POST handling depends on the body. JSON bodies and bodies that are neither JSON
                // nor FormBody are left as they are. A FormBody is copied field by field into a
                // new one, followed by any entries in params.
                val subType = request.body()?.contentType()?.subtype()
                if ("json" == subType) {
                    // json bodies are left unchanged
                } else if (request.body() is FormBody) {
                    val oldFormBody = request.body() as FormBody
                    val newFormBuilder = FormBody.Builder()
                    for (i in 0 until oldFormBody.size()) {
                        // name(i) and value(i) return decoded text, and the builder encodes it
                        // again, so the fields come out as they went in.
                        newFormBuilder.add(oldFormBody.name(i), oldFormBody.value(i))
                    }
                    for (key in params.keys) {
                        val value = params[key]
                        if (value != null) {
                            newFormBuilder.add(key, value)
                        }
                    }
                    builder.post(newFormBuilder.build())
                }
            } else if (request.method() == "GET") {
                // GET only. The query parameters are appended, and the URL is stored in newUrl[0]
                // for resetUrl. Other methods leave the slot null.
                val httpUrl = HttpUrl.parse(request.url().toString())
                val finalUrl = httpUrl!!.newBuilder()
                for (key in params.keys) {
                    val value = params[key]
                    if (value != null) {
                        finalUrl.addQueryParameter(key, value)
                    }
                }
                newUrl[0] = finalUrl.build()
                builder.url(newUrl[0]!!.uri().toASCIIString())
            }
        }

        /**
         * put the value to header and not overwrite
         * @param request
         * @param builder
         * @param name
         * @param value
         */
        private fun putHeader(request: Request?, builder: Request.Builder, name: String, value: String?) {
            // Empty names or values are skipped. When a request is given, a header it already
            // carries with a non-empty value is kept rather than overwritten. With no request, the
            // value is always set.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                if (request != null) {
                    if (TextUtils.isEmpty(request.header(name))) {
                        builder.header(name, value!!)
                    }
                } else {
                    builder.header(name, value!!)
                }
            }
        }

        /**
         * public-params for http header
         * @param builder
         */
        private fun resetHeader(builder: Request.Builder, request: Request) {
            // Adds version, platform, duid, country and language headers, each one only when the
            // caller has not already set it.
            putHeader(request, builder, "version", AppVersionHelper.getVersionName(ApplicationHolder.getApplication()))
            putHeader(request, builder, "platform", "android")
            var duid: String?
            try {
                duid = DeviceService.getDeviceId()
                putHeader(request, builder, "duid", if (duid == null) "10087" else duid)
            } catch (error: Throwable) {
                putHeader(request, builder, "duid", "10087")
            }
            putHeader(request, builder, "country", DeviceService.getCountryCode())
            putHeader(request, builder, "language", CountryUtils.getLanguage())
        }

        /**
         * create the okhttp builder
         * @param connectTimeOut
         * @param firstLoadInterceptors
         * @return
         */
        internal fun newOkHttpClient(connectTimeOut: Int, vararg firstLoadInterceptors: Interceptor): OkHttpClient.Builder {
            // Starts from a default OkHttp configuration. Every builder made here shares one
            // connection pool and retries on connection failure. The given interceptors go ahead
            // of any interceptors the caller adds later.
            val builder = OkHttpClient().newBuilder()
            builder.connectTimeout(connectTimeOut.toLong(), TimeUnit.SECONDS)
            builder.connectionPool(getConnectionPool()!!)
            builder.retryOnConnectionFailure(true)
            //add interceptor
            if (firstLoadInterceptors.isNotEmpty()) {
                for (i in firstLoadInterceptors.indices) {
                    builder.addInterceptor(firstLoadInterceptors[i])
                }
            }
            return builder
        }

        /**
         * single instance
         * @return AppRetrofit
         */
        private fun get(): AppRetrofit {
            // The lock is only taken while the instance is still null. The first call runs init,
            // which takes the same lock again through getConnectionPool. Java monitors are
            // reentrant, so that nested call does not block.
            if (appRetrofit == null) {
                synchronized(AppRetrofit::class.java) {
                    if (appRetrofit == null) {
                        appRetrofit = AppRetrofit()
                    }
                }
            }
            return appRetrofit!!
        }

        /**
         * shared connection pool, created on first use
         * @return
         */
        private fun getConnectionPool(): ConnectionPool? {
            // Uses the same lock as get(). The pool is created with OkHttp's default idle limits.
            if (null == connectionPool) {
                synchronized(AppRetrofit::class.java) {
                    if (null == connectionPool) {
                        connectionPool = ConnectionPool()
                    }
                }
            }
            return connectionPool
        }
    }

    private class ServiceSingleSource<T : Any>(private val service: Class<T>) : SingleOnSubscribe<T> {

        /**
         * Resolves the singleton and the Retrofit proxy on subscription. An exception from create,
         * such as Retrofit rejecting a class that is not an interface, is delivered to the
         * subscriber as onError.
         */
        override fun subscribe(e: SingleEmitter<T>) {
            val api = create(service)
            e.onSuccess(api)
        }
    }

    private class ServiceObservableSource<T : Any>(private val service: Class<T>) : ObservableOnSubscribe<T> {

        /**
         * Emits the created service through onNext. Creation failures reach onError in the same
         * way as for the Single.
         */
        override fun subscribe(e: ObservableEmitter<T>) {
            val api = create(service)
            e.onNext(api)
        }
    }
}
