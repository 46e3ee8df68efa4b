/*
 * Looks up a video's width and height, first from a small on-disk cache and otherwise by reading
 * the stream's metadata, then stores the result back in that cache. getVideoWH drives the flow:
 * readInfo checks the cache, a one-shot retriever extracts the size, and cacheInfo writes it as
 * JSON. All three share the lazily opened videoInfoCache. An exception during extraction leaves a
 * VideoInfo with the default 320 by 640 size.
 */
package com.braletor.vakie.detail

import android.content.Context
import android.media.MediaMetadataRetriever
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.braletor.vakie.utils.CacheDirs
import com.braletor.vakie.utils.Logger
import com.braletor.vakie.utils.cache.DiskLruCache
import core.thread.executor.BackgroundExecutor
import java.io.Serializable
import kotlinx.coroutines.az
import kotlinx.coroutines.withContext

object VideoUtil {
    private class MediaMetadataRetrieverUsing : MediaMetadataRetriever() {
        private val size = IntArray(2) { 0 }
        private var lastUrl = ""
        /**
         * Returns the same reused two-element array on each call, so a caller that calls again
         * must copy the values first; a missing or non-numeric metadata key gives 0.
         */
        fun getWidthAndHeight(url: String): IntArray {
            if (lastUrl != url) {
                setDataSource(url, emptyMap())
            }
            size[0] = extractMetadata(METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0
            size[1] = extractMetadata(METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0

            return size
        }

        // Releases the native retriever off the finalizer thread.
        override fun finalize() {
            BackgroundExecutor.getInstance().execute {
                Logger.log("retrieverList  finalize finalize")
                super.finalize()
            }
        }
    }

    /**
     * A null url returns the defaults without switching context, and a cache hit returns the
     * stored object without creating a retriever.
     */
    suspend fun getVideoWH(context: Context, url: String?): VideoInfo {
        return if (url == null) {
            VideoInfo()
        } else withContext(az.c()) {
            val videoWidth = VideoInfo()

            try {
                var result = readInfo(videoInfoCache, url)

                if (result != null) {
                    return@withContext result
                }

                val retriever = MediaMetadataRetrieverUsing()
                try {
                    videoWidth.also{
                        it.url = url
                        val size = retriever.getWidthAndHeight(url)
                        it.width = size[0]
                        it.height = size[1]

                    }
                } finally {
                    // Released in finally so the native retriever is freed even when reading the
                    // data source throws.
                    retriever.release()
                }
                // Reached only when extraction succeeded, so a failed lookup is not cached and is
                // tried again on the next call.
                cacheInfo(videoInfoCache, videoWidth)
            } catch (e: Exception) {
                // fall back to the default size
            } finally {
                Log.i("getVideoWH", "videoWidth：  $videoWidth")
            }

            return@withContext videoWidth

        }
    }

    private fun cacheInfo(videoInfoCache: DiskLruCache?, videoInfo: VideoInfo) {
        videoInfoCache?.run {
            edit(getKey(videoInfo.url)).apply {
                set(0, Gson().toJson(videoInfo))
            }.commit()
        }
    }

    /**
     * Keys are the decimal url hash code, so a hash of -42 gives the key "-42".
     */
    private fun getKey(url: String): String {
        return url.hashCode().toString()
    }

    private fun readInfo(videoInfoCache: DiskLruCache?, url: String): VideoInfo? {
        return videoInfoCache?.run {
            kotlin.runCatching {
                // The return null exits readInfo itself when the entry holds no value, while any
                // exception, such as bad JSON, also ends as null through getOrNull.
                val value = get(getKey(url)).getString(0)
                        ?: return null
                val token: TypeToken<VideoInfo> = object : TypeToken<VideoInfo>() {}
                Gson().fromJson<VideoInfo>(value, token.type)
            }.getOrNull()
        }
    }

    class VideoInfo : Serializable {
        var url: String = ""
        var height = 640
        var width = 320
        override fun toString(): String {
            return "height $height   width $width"
        }

        companion object {
            private const val serialVersionUID = 2L
        }
    }

    /**
     * Each entry holds one value, the cache uses app version 1 and its size is capped at 5 × 1024
     * × 1024 = 5,242,880 bytes.
     */
    private val videoInfoCache : DiskLruCache by lazy {
        DiskLruCache.open(
                CacheDirs.getDir("videoInfo"),
                1,
                1,
                (1024 * 1024 * 5).toLong()
        )
    }


}
