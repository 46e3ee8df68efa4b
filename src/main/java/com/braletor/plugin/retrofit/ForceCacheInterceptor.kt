/*
 * Caches successful OkHttp responses on disk as JSON and serves them instead of calling the
 * server, controlled per request by three private headers that are stripped before the call goes
 * out. intercept reads the headers and takes a lifetime from them or from the URL keyword map. It
 * builds a key from the URL and form fields, and returns a CachedResponseBody from the stored
 * entry while that entry is fresh or the device is offline. Otherwise it proceeds and, for a 200
 * reply, writes the body and status back under the same key. The DiskLruCache is opened on first
 * access and kept in its field.
 */
package com.braletor.plugin.retrofit

import com.braletor.vakie.utils.CacheDirs
import com.braletor.vakie.utils.NetworkUtils
import com.bumptech.glide.disklrucache.DiskLruCache
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.GzipSource
import org.json.JSONObject
import java.nio.charset.Charset
import java.util.HashMap
import java.util.Locale

/**
 * okhttp 拦截器
 * post form body 强制缓存
 *
 * request.newBuilder.header("force_cache_expires", "0000")
 * request.newBuilder.header("force_cache_first", "true")
 * request.newBuilder.header("force_data_regex", "(?s).*\"code\".+")
 *
 * @property cache DiskLruCache
 */
class ForceCacheInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // A header that fails to parse, such as force_cache_expires: abc, yields null, so it is
        // neither used nor removed below and reaches the server unchanged.
        val cacheExpires = request.header("force_cache_expires")?.toLongOrNull()
        val cacheFirst = request.header("force_cache_first")?.toBoolean()
        val cacheRegex =
            request.header("force_data_regex")?.let { Regex(it) }


        val builder = request.newBuilder()
        if (cacheExpires != null) {
            builder.removeHeader("force_cache_expires")
        }
        if (cacheFirst != null) {
            builder.removeHeader("force_cache_first")
        }
        if (cacheRegex != null) {
            builder.removeHeader("force_data_regex")
        }

        // request2 goes to the server and feeds the key, so the force headers never change the
        // key.
        val request2 = builder.build()
        //加载本地缓存
        val cacheMilliseconds: Long? = cacheExpires ?: loadCacheKeyFromCacheMap(request2)

        //强制优先使用缓存
        var cm: Long? = cacheMilliseconds
        // cacheFirst without a lifetime still enables caching with 0 ms, and cacheFirst wins
        // below, so such entries are served whatever their age. When cm stays null no key is made
        // and nothing is read or written.
        if (cacheFirst == true && cm == null) cm = 0L

        var cacheKey: String? = null

        if (cm != null) {
            val cacheKey1 = getCacheKey(request2)
            cacheKey = cacheKey1
            // A missing entry or unreadable JSON becomes null here and falls through to the
            // network.
            val item = runCatching { cache?.getAsJSONObject(cacheKey1) }.getOrNull()
            if (item != null) {
                val expires = item.optLong("expires", -1L)
                if (expires != -1L) {
                    // Example: expires 60000, stored at T. At T+30000 the entry is served; at
                    // T+70000 it is served only when no network is available, otherwise the server
                    // is asked.
                    val receivedResponseAtMillis = item.optLong("receivedResponseAtMillis", 0L)

                    // 缓存已过期且有网络时才请求服务器
                    val ifLoadFromCache =
                        cacheFirst == true
                                || !(receivedResponseAtMillis + expires <= System.currentTimeMillis()
                                && NetworkUtils.isNetworkAvailable(false))
                    if (ifLoadFromCache) {//使用缓存数据
                        val bodyString = item.optString("body", "")
                        // The rebuilt response carries the original request, force headers
                        // included, and both timestamps are the current time rather than stored
                        // ones.
                        return Response.Builder()
                            .request(chain.request())
                            .protocol(Protocol.get(item.getString("protocol")))
                            .code(item.optInt("code"))
                            .message(item.optString("message"))
                            .body(CachedResponseBody(item, bodyString.toByteArray()))
                            .sentRequestAtMillis(System.currentTimeMillis()) // 发送请求的时间，其实是request的时间
                            .receivedResponseAtMillis(System.currentTimeMillis()) // 收到响应的时间
                            .build()
                    }
                }
            }
        }

        val response = chain.proceed(request2)
        if (response.code() == 200)
            // Only requests that got a key above are written, and only for status 200.
            cacheKey?.let { key ->
                val string = response.getBodyString()
                var finalExpires = cm
                // A body that fails the given regex is saved with lifetime 0, so later it is
                // served only under cacheFirst or offline.
                if (cacheRegex != null && string != null && !string.matches(cacheRegex)) {
                    finalExpires = 0
                }
                val cacheItem = JSONObject()
                cacheItem.put("expires", finalExpires)
                cacheItem.put("receivedResponseAtMillis", response.receivedResponseAtMillis())
                cacheItem.put("body", string)
                cacheItem.put("protocol", response.protocol().toString())
                cacheItem.put("code", response.code())
                cacheItem.put("message", response.message())
                cacheItem.put("contentType", response.body()?.contentType()?.toString())
                cacheItem.put("contentLength", response.body()?.contentLength())
                // Slot 0 holds the whole JSON and commit publishes it; edit returns null while
                // another edit on the key is open, and then nothing is stored.
                cache?.edit(key)?.apply {
                    set(0, "$cacheItem")
                    commit()
                }
            }
        return response
    }


    /**
     * Replays a stored body from the saved string, with type and length taken from the saved JSON;
     * a missing contentLength reads as 0.
     */
    class CachedResponseBody(private val obj: JSONObject, private val bytes: ByteArray) :
        ResponseBody() {
        override fun source(): BufferedSource {
            return createSource()
        }

        override fun contentType(): MediaType? {
            return MediaType.parse(obj.optString("contentType"))
        }

        override fun contentLength(): Long {
            return obj.optLong("contentLength")
        }


        fun createSource(): Buffer {
            return Buffer().write(bytes)
        }
    }

    /**
     * 磁盘缓存，首次使用时创建
     */
    private var cache: DiskLruCache? = null
        get() {
            field?.let { return it }
            val cacheDir = CacheDirs.getCacheDir("httpCache")
            // A 20 MB limit; version 1 and one value per entry match the single slot written in
            // intercept.
            val maxSize = 1024 * 1024 * 20L
            val diskLruCache = DiskLruCache.open(cacheDir, 1, 1, maxSize)
            field = diskLruCache
            return diskLruCache
        }

    // 按URL中包含的关键字从缓存表中查找缓存时长
    private fun loadCacheKeyFromCacheMap(request: Request): Long? {
        // Returns the lifetime of the first map key found inside the URL, or null for an empty map
        // or no match; HashMap order is not fixed, so with several matching keys the pick may
        // vary.
        cacheMap.forEach { (k, v) ->
            val url = request.url().toString()
            if (url.contains(k)) {
                return v
            }
        }
        return null
    }

    /**
     * Hashes the URL part and the form fields separately, then keeps only word characters, so a
     * negative hash loses its minus sign: -12 and 34 give 1234.
     */
    private fun getCacheKey(request: Request): String {
        var requestBuffer: StringBuffer? = null

        var cacheUrl = request.url().toString()

        // For GET the key covers scheme, host, path and query. timestamp and sign are
        // dropped only when preceded by "&".
        if (request.method().uppercase(Locale.US) == "GET") {
            val url = request.url()
            // If a content parameter exists, its value alone stands in for the query.
            val content = url.queryParameter("content")
            // 去掉 timestamp 与 sign 参数
            val queryForMat = (content ?: url.encodedQuery())?.replace("(&timestamp|&sign)=[^&]*".toRegex(), "")
            // A GET without a query hashes null, which gives 0.
            cacheUrl = "${url.scheme()}${url.host()}${url.encodedPath()}${queryForMat.hashCode()}"
        }

        val formBody = request.body() as? FormBody
        if (formBody != null) {
            val size = formBody.size()
            if (size > 0) {
                requestBuffer = StringBuffer()
                for (i in 0 until size) {
                    requestBuffer.append(formBody.name(i))
                    requestBuffer.append(formBody.value(i))
                }
            }
        }
        // Without a non-empty form body the second part is the hash of the text "null".
        return "${cacheUrl.hashCode()}${requestBuffer.toString().hashCode()}".replace("\\W+".toRegex(), "")
    }

    /**
     * get returns null for an absent key, so this throws, and the caller's runCatching turns that
     * into a miss.
     */
    private fun DiskLruCache.getAsJSONObject(key: String): JSONObject {
        val value = get(key)
        val str = value.getString(0)
        return JSONObject(str)
    }

    /**
     * 读取响应体字符串，gzip 编码时先解压
     */
    private fun Response.getBodyString(): String? {
        val body = body()
        if (body != null) {
            val headers = headers()
            val source = body.source()
            // Pulls the whole body into the source buffer and reads only clones, so the response
            // returned by intercept keeps its full body for the caller.
            source.request(Long.MAX_VALUE)
            var buffer = source.buffer()
            if ("gzip".equals(headers["Content-Encoding"], ignoreCase = true)) {
                var gzipSource: GzipSource? = null
                try {
                    // Inflates a clone so the buffered compressed bytes stay in place for the
                    // caller.
                    gzipSource = GzipSource(buffer.clone())
                    buffer = Buffer()
                    buffer.writeAll(gzipSource)
                } finally {
                    gzipSource?.close()
                }
            }
            val bodyString = buffer.clone().readString(charset)
            return bodyString
        }
        return null
    }

    companion object {
        private val charset = Charset.forName("UTF-8")

        /**
         * Keys are URL substrings and values are lifetimes in milliseconds.
         */
        private val cacheMap: HashMap<String, Long> by lazy { HashMap() }
    }


}
