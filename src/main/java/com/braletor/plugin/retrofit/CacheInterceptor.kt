/*
 * Caches successful HTTP responses on disk as JSON entries and replays them when they are fresh,
 * when the cache is forced, or when the device is offline. intercept reads three control headers
 * and strips them before the request is sent. It takes the cache lifetime from a header, or else
 * from CACHE_MAP by URL substring, and builds a key with buildCacheKey. A stored entry read
 * through readCacheEntry is rebuilt into a Response backed by CachedResponseBody. Otherwise the
 * network is called, and a 200 reply is saved along with its body text from readResponseBody.
 */
package com.braletor.plugin.retrofit

import okio.Buffer
import okio.BufferedSource
import okio.GzipSource

import com.braletor.vakie.utils.FileDirUtils
import com.braletor.vakie.utils.NetworkUtils
import com.bumptech.glide.disklrucache.DiskLruCache as DiskCache

import java.nio.charset.Charset
import java.util.Locale

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

class CacheInterceptor : Interceptor {

    /**
     * Opened by getCache on first use and reused afterwards.
     */
    private var diskCache: DiskCache? = null


    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        var cacheKey: String? = null
        // These headers control caching per request: the lifetime in milliseconds, whether to
        // prefer the cache, and a pattern the body must match to be stored with that lifetime.
        var cacheExpires: Long? = originRequest.header("force_cache_expires")?.toLongOrNull()
        val forceCacheFirst = originRequest.header("force_cache_first")?.toBoolean()
        val forceParseCache = originRequest.header("force_data_regex")?.toRegex()
        // The control headers are removed so they are not sent to the server.
        val request = originRequest.newBuilder().apply {
            if (cacheExpires != null) removeHeader("force_cache_expires")
            if (forceCacheFirst != null) removeHeader("force_cache_first")
            if (forceParseCache != null) removeHeader("force_data_regex")
        }.build()
        if (cacheExpires == null) {
            cacheExpires = findCacheExpires(request)
        }
        val needFindCache = forceCacheFirst == true && cacheExpires == null && (cacheExpires?:-1L) != 0L
        // Caching applies only when a lifetime is known; otherwise cacheKey stays null and the
        // response is neither read from nor written to disk.
        if (cacheExpires != null) {
            cacheKey = buildCacheKey(request)
            val cache = try {
                getCache()?.let { readCacheEntry(it, cacheKey) }
            } catch (e: Throwable) {
                null
            }
            if (cache != null) {
                val expires = cache.optLong("expires", -1L)
                if (expires != -1L) {
                    val receivedResponseAtMillis = cache.optLong("receivedResponseAtMillis")
                    // Freshness example: an entry received at 1000 with expires 60000 stays fresh
                    // until 61000, while an entry stored with expires 0 is stale at once and is
                    // served only when forced or offline.
                    val cacheExpired = receivedResponseAtMillis + expires <= System.currentTimeMillis()
                    // The network is only used when the cache is expired, not forced and the network is up.
                    if ((forceCacheFirst==true) || !cacheExpired || !NetworkUtils.isNetworkAvailable(false)) {
                        // Built with chain.request(), so the replayed response carries the request
                        // with its control headers still present.
                        val message = Response.Builder()
                            .request(chain.request())
                            .protocol(Protocol.get(cache.getString("protocol")))
                            .code(cache.optInt("code"))
                            .message(cache.optString("message"))
                            .body(
                                CachedResponseBody(
                                    cache, cache.optString("body", "").toByteArray()
                                )
                            )
                            .sentRequestAtMillis(System.currentTimeMillis())
                            .receivedResponseAtMillis(System.currentTimeMillis())
                            .build()
                        return message
                    }
                }
            }
        }
        // Network path: taken on a miss, on an unreadable entry, or on a stale entry while online
        // and not forced.
        val response = chain.proceed(request)
        if (response.code() == 200 && cacheKey != null) {
            // Reading a clone of the buffered body leaves the response body intact for the caller.
            val body = readResponseBody(response)
            val realExpires =
                if (((forceParseCache != null) && (body != null) && !forceParseCache.matches(body))) {
                    0L
                } else {
                    cacheExpires
                }
            val cache = JSONObject()

            cache.put("expires", realExpires)
            // Freshness is measured from the network receive time, not from the time of this
            // write.
            cache.put("receivedResponseAtMillis", response.receivedResponseAtMillis())
            cache.put("body", body)
            cache.put("protocol", response.protocol().toString())
            cache.put("code", response.code())
            cache.put("message", response.message())
            val responseBody = response.body()
            cache.put("contentType", responseBody?.contentType()?.toString())
            cache.put("contentLength", responseBody?.contentLength())
            // The entry is one string value at index 0; the write is skipped when no editor is
            // returned.
            getCache()?.edit(cacheKey)?.run {
                set(0, cache.toString())
                commit()
            }
        }
        return response
    }


    /**
     * Lazily opens a 20 MiB disk cache under the "httpCache" directory, with app version 1 and one
     * value per entry.
     */
    private fun getCache(): DiskCache? {
        return diskCache ?: DiskCache.open(
            FileDirUtils.getDirectoryFile("httpCache"), 1, 1, 20L * 1024 * 1024
        ).also {
            diskCache = it
        }
    }

    /**
     * Returns the lifetime of the first CACHE_MAP key found anywhere in the URL, or null; when
     * several keys match, HashMap iteration order decides which one wins.
     */
    private fun findCacheExpires(request: Request): Long? {
        val url = request.url().toString()
        for (key in CACHE_MAP.keys) {
            if (url.contains(key)) {
                return CACHE_MAP[key]
            }
        }
        return null
    }

    private fun readResponseBody(response: Response): String? {
        val body = response.body()
        return if (body != null) {
            val headers = response.headers()
            val source = body.source()
            // Pulls the whole body into the source's buffer so it can be copied without being
            // consumed.
            source.request(Long.MAX_VALUE)
            var buffer = source.buffer()
            val encoding = headers.get("Content-Encoding")
            if ("gzip".equals(encoding, ignoreCase = true)) {
                // Decompresses a copy into a new buffer and leaves the original compressed bytes
                // in place.
                GzipSource(buffer.clone()).use {
                    buffer = Buffer()
                    buffer.writeAll(it)
                }
            }
            buffer.clone().readString(UTF8)
        } else {
            null
        }
    }

    // Volatile timestamp/sign parameters are dropped so equal GET queries share one key.
    private fun buildCacheKey(request: Request): String {
        var key = request.url().toString()
        // Only GET requests are keyed by host, path and query hash; other methods start from the
        // full URL.
        if (request.method().uppercase(Locale.US) == "GET") {
            val url = request.url()
            // The "content" parameter, when present, stands in for the whole query.
            val cacheKey = url.queryParameter("content") ?: url.query()
            // Example: "a=1&timestamp=99&sign=x" becomes "a=1" before hashing.
            key = "${url.host()}${url.encodedPath()}${
                cacheKey?.replace(
                    Regex("(&timestamp|&sign)=[^&]*"), ""
                )?.hashCode() ?: 0
            }"
        }
        // Form fields are folded in as concatenated names and values; without a form body, the
        // second hash is taken of the text "null".
        val body = request.body() as? FormBody
        val stringBuffer = body?.run {
            val size = size()
            if (size > 0) {
                StringBuffer().apply {
                    repeat(size) {
                        append(name(it))
                        append(value(it))
                    }
                }
            } else {
                null
            }
        }
        // \W+ strips the minus signs of negative hashes; for example, "-12" and "34" give "1234".
        return "${key.hashCode()}${stringBuffer.toString().hashCode()}".replace(Regex("\\W+"), "")
    }

    @Throws(JSONException::class)
    private fun readCacheEntry(cache: DiskCache, key: String): JSONObject {
        val cacheString = cache.get(key)
        // Reads the single stored value at index 0 and parses it as JSON.
        return JSONObject(cacheString.getString(0))
    }

    /**
     * Response body served from a cache entry; its type and length come from the stored metadata
     * rather than from the bytes.
     */
    class CachedResponseBody(private val meta: JSONObject, private val bytes: ByteArray) : ResponseBody() {

        override fun contentType(): MediaType? {
            return MediaType.parse(meta.optString("contentType"))
        }

        override fun contentLength(): Long {
            return meta.optLong("contentLength")
        }

        override fun source(): BufferedSource {
            return buffer
        }

        /**
         * A new Buffer is created on each access, so the body can be read more than once.
         */
        val buffer: Buffer
            get() = Buffer().write(bytes)
    }

    companion object {
        private val UTF8 = Charset.forName("UTF-8")

        /**
         * Maps URL substrings to lifetimes in milliseconds, used when no header supplies one.
         */
        private val CACHE_MAP by lazy {
            val map = HashMap<String, Long>()
            map
        }
    }
}
