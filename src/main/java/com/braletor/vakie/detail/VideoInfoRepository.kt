/*
 * Supplies a video's width and height. It first reads them from a lazily opened disk cache keyed
 * by the URL's hash code. On a miss, it extracts them from the video's metadata and stores the
 * result as JSON. getVideoInfo does this work on the IO dispatcher and turns any exception into
 * whatever result it has built so far.
 */
package com.braletor.vakie.detail

import android.content.Context
import android.media.MediaMetadataRetriever
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.braletor.vakie.utils.FileDirUtils
import com.braletor.vakie.utils.Logger
import com.braletor.vakie.utils.cache.DiskLruCache
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import thread.plug.pool.ThreadPlugPlus

/**
 * 视频信息存储，解决每次加载视频进行解析,提高效率
 */
object VideoInfoRepository {
    private val videoInfoCache: DiskLruCache? by lazy { DiskLruCache.open(
        FileDirUtils.getDirectoryFile("videoInfo"),
        1,
        1,
        5242880L
    ) }

    suspend fun getVideoInfo(context: Context, videoUrl: String?): VideoInfo2 {
        // A null URL returns the default size without touching the cache.
        if (videoUrl == null) return VideoInfo2()
        // This is declared outside withContext so the catch and finally blocks can return and log
        // it.
        var infoSync = VideoInfo2()
        return withContext(Dispatchers.IO) {
            try {
                val cachedInfo = readFromCache(videoInfoCache, videoUrl)
                if (cachedInfo != null) {
                    cachedInfo
                } else {
                    // A new retriever is made on each miss, and the finally block releases it even
                    // when extraction throws.
                    VideoSizeRetriever().run {
                        try {
                            infoSync = VideoInfo2()
                            infoSync.apply {
                                url = videoUrl
                                val sizeInfo = extractSize(videoUrl)
                                width = sizeInfo[0]
                                height = sizeInfo[1]
                                // The write runs after width and height are set, so the cached
                                // JSON holds the extracted size.
                                writeToCache(videoInfoCache, this)
                            }
                        } finally {
                            release()
                        }
                    }
                    infoSync
                }
            } catch (e: Exception) {
                // If extraction failed, the result keeps the default 320 by 640. If only the cache
                // write failed, it holds the extracted size.
                infoSync
            } finally {
                Log.i("getVideoWH","videoWidth："+"  "+infoSync)
            }
        }
    }

    /**
     * Its defaults of 320 wide by 640 high are returned whenever the size cannot be read.
     */
    class VideoInfo2: Serializable {
        var url: String = ""
        var height: Int = 640
        var width: Int = 320

        override fun toString(): String {
            return "height "+height+"   width "+width
        }

        companion object {
            private const val serialVersionUID: Long = 2
        }
    }

    private fun hashUrl(url: String): String {
        // The key is String.hashCode as decimal text, which may carry a minus sign. Two URLs with
        // equal hash codes share one entry.
        return url.hashCode().toString()
    }

    private fun readFromCache(cache: DiskLruCache?, url: String): VideoInfo2? {
        if (cache == null) {
            return null
        }
        return try {
            // Any throwable while reading or parsing yields null, so a corrupt entry counts as a
            // miss.
            val value = cache.get(hashUrl(url)).getString(0) ?: return null
            Gson().fromJson<VideoInfo2>(value, object : TypeToken<VideoInfo2?>() {}.getType())
        } catch (t: Throwable) {
            null
        }
    }

    private fun writeToCache(cache: DiskLruCache?, info: VideoInfo2) {
        if (cache == null) {
            return
        }
        // Nothing here catches exceptions, so a failed edit propagates to getVideoInfo's catch.
        val editor = cache.edit(hashUrl(info.url))
        editor.set(0, Gson().toJson(info))
        editor.commit()
    }

    private class VideoSizeRetriever: MediaMetadataRetriever() {
        private val size = IntArray(2)
        private var lastUrl: String = ""
        /**
         * The same array instance is returned on every call, so callers must copy the values out
         * before extracting again.
         */
        fun extractSize(url: String): IntArray {
            //同一个视频url连续解析的问题
            if (lastUrl != url) {
                setDataSource(url, emptyMap())
            }
            // Non-numeric metadata becomes 0, while absent metadata makes the !! throw.
            size[0] = extractMetadata(METADATA_KEY_VIDEO_WIDTH)!!.toIntOrNull() ?: 0
            size[1] = extractMetadata(METADATA_KEY_VIDEO_HEIGHT)!!.toIntOrNull() ?: 0
            return size
        }

        override fun finalize() {
            // This runs the superclass finalizer on a thread from ThreadPlugPlus's cached pool
            // instead of the calling thread.
            ThreadPlugPlus.getCachedPool().run(Runnable {
                Logger.error("retrieverList  finalize finalize")
                super.finalize()
            })
        }
    }
}
