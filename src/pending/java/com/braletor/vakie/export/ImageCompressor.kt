/*
 * Rewrites lists of file paths in place. Image entries are swapped for a compressed copy, or, when
 * the template has isAICrop set, for the path returned by EngineExport.crop. Compressed copies are
 * remembered in a lazily created LruCache keyed by source path, so a path seen before reuses its
 * earlier output. A failure on one entry is swallowed by runCatching and leaves that path
 * unchanged.
 */
package com.braletor.vakie.export

import android.graphics.BitmapFactory
import android.util.LruCache
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.Logger
import com.braletor.vakie.utils.cache.CacheManager
import com.braletor.vakie.utils.compress.Compressor.CompressorBuilder
import java.io.File
import java.util.ArrayList

object ImageCompressor {
    private val cacheLazy = lazy {
        // Each entry counts as size 1 by default, so at most 95 source paths are remembered before
        // the oldest is evicted.
        LruCache<String, String>(95)
    }

    fun isImg(filePath: String): Boolean {
        val options = BitmapFactory.Options()
        // Reads only the header, so no pixel memory is allocated; outWidth is positive only if the
        // file decodes as an image.
        options.inJustDecodeBounds = true
        return try {
            BitmapFactory.decodeFile(filePath, options)
            options.outWidth > 0
        } catch (e: Throwable) {
            false
        }
    }

    fun adjust(paths: ArrayList<String>) {
        paths.forEachIndexed { i, f ->
            runCatching {
                if (isImg(f)) {
                    var pres = getCompressCache().get(f)
                    if (pres == null) {
                        val pressImg = CompressorBuilder(ApplicationHolder.getApplication()).quality(100)
                                .maxWidth(1280f).maxHeight(1280f).build().compressToFile(File(f))
                        CacheManager.asyncCacheFile(pressImg)
                        getCompressCache().put(f, pressImg.absolutePath)
                        pres = pressImg.absolutePath
                    }
                    Logger.log("pressImg pressImg pressImg $pres   ")
                    // pres is non-null here, coming either from the cache or from the new
                    // compressed file.
                    paths[i] = pres!!
                }
            }
        }

    }

    fun cropIfNeed(template: TemplateInfo, imgs: ArrayList<String>) {
        if (template.isAICrop) {
            imgs.forEachIndexed { i, img ->
                runCatching {
                    if (isImg(img)) {
                        // If crop throws, runCatching swallows it and the original path stays in
                        // the list.
                        imgs[i] =
                                EngineExport.crop(img, template)
                    }
                }

            }
        }
    }

    private fun getCompressCache(): LruCache<String, String> {
        return cacheLazy.value
    }
}
