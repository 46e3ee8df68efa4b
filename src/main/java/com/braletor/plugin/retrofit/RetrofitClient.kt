/*
 * Builds one shared OkHttp client and Retrofit instance on first use through the companion, and
 * hands out service proxies directly or wrapped in RxJava Single and Observable types. Each call
 * on this client first passes the rewriting interceptor. It adds common headers and appends
 * parameters to form POSTs and GETs, and in QA mode it points the URL at a test host over HTTP.
 * When offline, requests are served from a 20 MiB disk cache. A network interceptor makes server
 * responses storable before they reach that cache. The companion also builds JSON request bodies
 * and new client builders that share one connection pool.
 */
package com.braletor.plugin.retrofit

import android.net.Uri
import android.text.TextUtils
import com.braletor.vakie.router.app.AppServiceHelper
import com.braletor.vakie.router.device.DeviceService
import com.braletor.vakie.utils.AppVersionHelper
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.NetworkUtils
import com.braletor.vakie.utils.RegionUtils
import com.braletor.vakie.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.nio.charset.Charset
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
 * Not to add any public method or member,
 * In very important scene, build with ServiceFactory.newHttpClientBuilder.
 */
class RetrofitClient private constructor() {
    /**
     * Built once in init; every service proxy uses it, and newClientBuilder copies its settings.
     */
    private val client: OkHttpClient
    /**
     * Uses the client above, so every service gets its interceptor chain and cache.
     */
    private val retrofit: Retrofit


    /**
     * Added as the first application interceptor, not a network one. With no network it only posts
     * a toast to the main thread and still proceeds, so the offline cache interceptor can answer
     * from cache. It sends the request produced by buildRequest.
     */
    private val networkInterceptor: Interceptor = Interceptor {
        if (!NetworkUtils.isNetworkAvailable(false)) {
            AndroidSchedulers.mainThread().scheduleDirect {
                ToastUtils.showResource(ApplicationHolder.getApplication(), R.string.str_vakie_net_error_and_check)
            }
        }
        val request = it.request()
        val response = it.proceed(buildRequest(request))
        // Compared with the parsed image/png type; a body with any other content type, or none,
        // goes to the code check.
        if (response.body()?.contentType() != MediaType.parse("image/png")) {
            verifyResponseCode(response)
        }
        response
    }

    init {
        // The 30-second connect timeout and the shared connection pool come from
        // newHttpClientBuilder.
        val clientBuilder = newHttpClientBuilder(30, networkInterceptor)
        val retrofitBuilder = Retrofit.Builder()
        clientBuilder.addInterceptor(HostRedirectInterceptor())
        // Application interceptors run in the order added. First comes networkInterceptor (added
        // by newHttpClientBuilder), then HostRedirectInterceptor and CacheInterceptor, and last
        // the offline cache interceptor, which sits closest to the cache.
        client = clientBuilder.addInterceptor(CacheInterceptor())
            .addInterceptor(getOfflineCacheInterceptor())
            .addInterceptor(BackendOverride())
            .addNetworkInterceptor(getCacheControlInterceptor())
            .cache(Cache(ApplicationHolder.getApplication().cacheDir, 20 * 1024 * 1024L))
            .build()

        // Retrofit requires the trailing slash, which keeps the api segment when relative service
        // paths are resolved; Gson converts bodies and service methods may return RxJava 2 types.
        retrofit = retrofitBuilder.client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("https://s.api.example/api/")
                .build()

    }

    /**
     * Online, a request without its own Cache-Control header is forced to the network, so the
     * cache is refreshed rather than read; a request that sets the header keeps it. Offline, every
     * request is forced to the cache, and OkHttp answers 504 when nothing is cached.
     */
    private object OfflineCacheInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            var request = chain.request()
            if (NetworkUtils.isNetworkAvailable(false)) {
                val cacheControl: String? = request.header("Cache-Control")
                if (cacheControl == null) {
                    request = request.newBuilder()
                        .removeHeader("Pragma")
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .build()
                }
            } else {
                request = request.newBuilder()
                    .removeHeader("Pragma")
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build()
            }
            return chain.proceed(request)
        }
    }

    /**
     * 服务器不允许缓存时，改写响应头使其可被缓存
     *
     * 如果要减少服务器的压力，缓存时间可以延长
     */
    private object CacheControlInterceptor : Interceptor {
        /**
         * Registered as a network interceptor, so it sees only server responses, before the cache
         * decides whether to store them; responses whose header has none of the listed directives
         * pass unchanged.
         */
        override fun intercept(chain: Interceptor.Chain): Response {

            var originalResponse = chain.proceed(chain.request())
            val cacheControl: String? = originalResponse.header("Cache-Control")
            // Substring checks: "private, max-age=0" and "no-cache=\"Set-Cookie\"" both match, and
            // a missing header also qualifies.
            val shouldProcess = cacheControl == null || cacheControl.contains("no-store")
                    || cacheControl.contains("no-cache") || cacheControl.contains("must-revalidate")
                    || cacheControl.contains("max-age=0")

            if (shouldProcess) {
                // 2 * 24 * 1000 * 60 * 60 evaluates to 172800000, which fits in an Int and is
                // written into the header as that number.
                originalResponse = originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + 2 * 24 * 1000 * 60 * 60)
                    .build()
            }

            return originalResponse
        }
    }

    /**
     * Returns the same stateless object each time, so every client built here shares it.
     */
    private fun getOfflineCacheInterceptor(): Interceptor {
        return OfflineCacheInterceptor
    }

    private fun getCacheControlInterceptor(): Interceptor {
        return CacheControlInterceptor
    }

    /**
     * 验证请求结果的 Code Field
     */
    private fun verifyResponseCode(response: Response) {
        // request(Long.MAX_VALUE) loads the whole body into the source's buffer, and reading a
        // clone leaves that buffer intact, so Retrofit's converter can still read the body
        // afterwards.
        val source = response.body()!!.source()
        source.request(Long.MAX_VALUE)
        val buffer = source.buffer()
        // Decoded as UTF-8 whatever charset the response declares.
        val charset = Charset.forName("UTF-8")
        val responseBodyString: String = buffer.clone().readString(charset)
        try {
            // The value read here is discarded; a non-JSON body or a missing code only prints a
            // stack trace, and the response passes through.
            JSONObject(responseBodyString).getString("code")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    companion object ServiceFactory {

        /**
         * Volatile so the double-checked creation in obtainInstance and obtainConnectionPool
         * publishes fully built objects.
         */
        @Volatile
        private var instance: RetrofitClient? = null
        @Volatile
        private var connectionPool: ConnectionPool? = null

        val retrofit: Retrofit
            /**
             * The first access builds the singleton, including its cache and connection pool.
             */
            @JvmStatic get() = obtainInstance().retrofit

        @JvmStatic
        fun <T> createService(service: Class<T>): T {
            // Each call creates a new proxy over the shared Retrofit instance.
            return retrofit.create(service)
        }

        @JvmStatic
        fun <T : Any> createSingle(service: Class<T>): Single<T> {
            // Proxy creation waits until subscription and runs on the io scheduler, so a first
            // call's client construction happens off the subscriber's thread.
            return Single.create(SingleOnSubscribe<T> { e -> e.onSuccess(createService(service)) })
                    .subscribeOn(Schedulers.io())
        }

        @JvmStatic
        fun <T : Any> createSingleService(service: Class<T>): Single<T> = createSingle(service)

        /**
         * Same as createSingle.
         */
        @JvmStatic
        fun <T : Any> async4Api(service: Class<T>): Single<T> = createSingle(service)

        /**
         * Returns the companion itself, so Kotlin code can pass the factory as a value.
         */
        val factory: ServiceFactory
            get() = this

        @JvmStatic
        fun <T : Any> createObservable(service: Class<T>): Observable<T> {
            // Emits the service once on the io scheduler and never calls onComplete.
            return Observable.create(ObservableOnSubscribe<T> { e -> e.onNext(createService(service)) })
                    .subscribeOn(Schedulers.io())
        }

        val client: OkHttpClient
            @JvmStatic get() = obtainInstance().client

        val newClientBuilder: OkHttpClient.Builder
            /**
             * The copy keeps the cache, connection pool, timeouts and the cache-control network
             * interceptor. Clearing the application interceptors drops header and URL rewriting,
             * the offline cache handling and BackendOverride.
             */
            @JvmStatic get() {
                val clientBuilder = client.newBuilder()
                val list = clientBuilder.interceptors()
                list.clear()
                return clientBuilder
            }

        /**
         * Every builder made here shares one connection pool, so clients reuse each other's
         * connections. The given interceptors are added before any the caller adds later, so they
         * run first.
         */
        fun newHttpClientBuilder(connectTimeout: Int, vararg firstLoadInterceptors: Interceptor): OkHttpClient.Builder {
            val httpClientBuilder = OkHttpClient().newBuilder()
            with(httpClientBuilder) {
                connectTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
                connectionPool(obtainConnectionPool()!!)
                followRedirects(true)
                if (!firstLoadInterceptors.isNullOrEmpty()) {
                    for (interceptor in firstLoadInterceptors) {
                        addInterceptor(interceptor)
                    }
                }
            }
            return httpClientBuilder
        }

        /**
         * Takes alternating keys and values, and an odd count returns null. Keys use toString,
         * List values become JSON arrays, and null values are dropped. For example, ("a", 1, "b",
         * listOf(2, 3), "c", null) gives {"a":1,"b":[2,3]}. A pair whose put throws, such as a NaN
         * value, is printed and skipped.
         */
        fun buildJsonBody(vararg args: Any?): RequestBody? {
            if (args.size % 2 != 0) {
                return null
            }
            val jsonObject = JSONObject()
            var i = 0
            while (i < args.size) {
                try {
                    if (args[i + 1] is List<*>) {
                        val list = args[i + 1] as List<*>
                        val array = JSONArray()
                        for (`object` in list) {
                            array.put(`object`)
                        }
                        jsonObject.put(args[i].toString(), array)
                    } else if (args[i + 1] != null) {
                        jsonObject.put(args[i].toString(), args[i + 1])
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                i += 2
            }
            val json = jsonObject.toString()
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        }

        /**
         * 构建请求
         *
         * @param request
         */
        private fun buildRequest(request: Request): Request {
            // Order matters. For a GET, appendExtraParams may replace the URL and reports it
            // through the one-element array. rewriteUrl must start from that URL, because it sets
            // the builder's URL again, and starting from the original would drop the added query.
            val builder = request.newBuilder()
            addCommonHeaders(builder, request)
            val newUrl = arrayOfNulls<HttpUrl>(1)
            appendExtraParams(builder, request, newUrl)
            rewriteUrl(builder, request, newUrl[0])
            return builder.build()
        }

        /**
         * 添加通用header参数
         *
         * @param builder
         * @param request
         */
        private fun addCommonHeaders(builder: Request.Builder, request: Request) {
            // Each header is set only when the request lacks it and the value is non-empty, so
            // callers can supply their own.
            val application = ApplicationHolder.getApplication()
            addHeaderIfAbsent(request, builder, "version", AppVersionHelper.getVersionName(application))
            addHeaderIfAbsent(request, builder, "platform", "android")
            try {
                // A null or throwing device lookup falls back to the fixed id.
                addHeaderIfAbsent(request, builder, "duid", DeviceService.getDeviceId() ?: "10087")
            } catch (e: Throwable) {
                addHeaderIfAbsent(request, builder, "duid", "10087")
            }
            addHeaderIfAbsent(request, builder, "country", DeviceService.getCountryCode())
            addHeaderIfAbsent(request, builder, "language", RegionUtils.getLocaleTag())
        }

        private fun rewriteUrl(builder: Request.Builder, request: Request, newUrl: HttpUrl?) {
            // 获取请求的url
            var finalUrl = if (newUrl != null) newUrl.uri().toASCIIString() else request.url().toString()

            if (AppServiceHelper.isQa()) {
                //将请求的服务器替换为测试服
                try {
                    val testUrl = "test.example"
                    val url = Uri.parse(finalUrl)
                    val host = url.host
                    finalUrl = finalUrl.replace(host ?: "", testUrl)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (finalUrl.startsWith("https")) {  //如果是https，将其替换为http
                    finalUrl = finalUrl.replace("https", "http")
                }
            }
            // 更新请求的url
            builder.url(finalUrl)
        }

        /**
         * 为表单POST请求和GET请求追加公共入参，JSON类型的POST请求不处理
         *
         * @param builder
         * @param request
         * @param newUrl GET请求追加参数后的url
         */
        private fun appendExtraParams(builder: Request.Builder, request: Request, newUrl: Array<HttpUrl?>) {
            val extraParams = HashMap<String, String?>()
            // Only POST and GET are changed; other methods keep their body and URL, and newUrl
            // stays null.
            if (request.method() == "POST") {
                val requestBody = request.body()
                if ("json" == requestBody?.contentType()?.subtype()) {
                    //不处理这种入参类型
                    return
                }

                // Other POST bodies, such as multipart, are left as they are.
                if (request.body() is FormBody) {
                    val oldFormBody = request.body() as FormBody
                    val newFormBody = FormBody.Builder()
                    // FormBody returns decoded names and values and add encodes them again, so the
                    // copied pairs match the original form.
                    val paramsCount = oldFormBody.size()

                    //原来的入参
                    for (i in 0 until paramsCount) {
                        newFormBody.add(oldFormBody.name(i), oldFormBody.value(i))
                    }

                    //新增公共入参
                    for (key in extraParams.keys) {
                        // Entries with null values are skipped, here and for GET.
                        val value = extraParams[key] ?: continue
                        newFormBody.add(key, value)
                    }

                    //重置requestBody
                    builder.post(newFormBody.build())
                }
            } else if (request.method() == "GET") {
                val stringUrl = request.url().toString()
                val oldUrl = HttpUrl.get(stringUrl)
                val newUrlBuilder = oldUrl!!.newBuilder()
                for (key in extraParams.keys) {
                    val value = extraParams[key] ?: continue
                    newUrlBuilder.addQueryParameter(key, value)
                }

                val httpUrl = newUrlBuilder.build()
                // Stored for rewriteUrl; setting it on the builder alone would be overwritten
                // there.
                newUrl[0] = httpUrl
                builder.url(httpUrl.uri().toASCIIString())
            }
        }

        /**
         * 添加请求头
         */
        private fun addHeaderIfAbsent(
            request: Request?,
            builder: Request.Builder,
            key: String?,
            value: String?
        ) {
            // An empty key or value adds nothing. With a request, the header is set only if the
            // request lacks it or has it empty. With no request it is always set, replacing any
            // value already on the builder.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                if (request != null) {
                    if (TextUtils.isEmpty(request.header(key))) {
                        builder.header(key, value!!)
                    }
                } else {
                    builder.header(key, value!!)
                }
            }
        }

        private fun obtainConnectionPool(): ConnectionPool? {
            if (connectionPool == null) {
                // Locks on the same class object as obtainInstance; taking it again inside
                // RetrofitClient construction is reentrant, so it does not deadlock.
                synchronized(RetrofitClient::class.java) {
                    if (connectionPool == null) {
                        connectionPool = ConnectionPool()
                    }
                }
            }
            return connectionPool
        }

        /**
         * Double-checked: the unlocked check skips locking once built, and the locked check stops
         * two threads from both constructing.
         */
        private fun obtainInstance(): RetrofitClient {
            if (instance == null) {
                synchronized(RetrofitClient::class.java) {
                    if (instance == null) {
                        instance = RetrofitClient()
                    }
                }
            }
            return instance!!
        }
    }

}
