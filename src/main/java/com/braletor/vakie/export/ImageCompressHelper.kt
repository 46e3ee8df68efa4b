/*
 * Rewrites list entries in place. compressImages swaps each readable image path for a compressed
 * copy bounded to 1280 pixels, and cropImages swaps it for a template crop when AI crop is on.
 * Both first test each path with a bounds-only decode and keep the old path on any failure.
 */
package com.braletor.vakie.export

import android.graphics.BitmapFactory
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.compress.Compressor
import com.braletor.vakie.utils.cache.CacheManager
import java.io.File

object ImageCompressHelper {

    /**
     * 判断是否是支持的图片类型
     */
    fun isImageFile(filePath: String): Boolean {
        val options = BitmapFactory.Options()
        // 设置此属性,BitmapFactory.decodeFile返回的Bitmap常为null,参数options中的属性outWidth和outHeight中存储了图在仅在加载边界的时候设置
        options.inJustDecodeBounds = true
        // 只读取图片尺寸宽高
        val isOk = try {
            BitmapFactory.decodeFile(filePath, options)
            // Files the decoder cannot read leave outWidth at zero or below, so they count as
            // non-images.
            options.outWidth > 0
        } catch (e: Throwable) {
            false
        }

        return isOk
    }

    fun compressImages(paths: ArrayList<String>) {
        paths.forEachIndexed { index, s ->
            try {
                if (isImageFile(s)) {
                    // 最大1280像素的尺寸和压缩质量
                    val file = Compressor.Builder(ApplicationHolder.getApplication())
                        .quality(100)//压缩质量
                        .setMaxWidth(1280f)//最大宽度
                        .setMaxHeight(1280f)//最大高度
                        .build()
                        .compressFile(File(s))
                        .also {
                            CacheManager.deleteCacheFile(it)
                        }
                    // Writing by index replaces the entry in the caller's list, which is fine
                    // inside forEachIndexed because the size does not change.
                    paths[index] = file.absolutePath
                }
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * 开启AI裁剪时按模板裁剪图片
     */
    fun cropImages(template: TemplateInfo, imgs: ArrayList<String>) {
        if (!template.isAICrop) {
            return
        }
        imgs.forEachIndexed { index, s ->
            try {
                if (isImageFile(s)) {
                    // The crop result from ExportObservable2.FACTORY replaces the original path.
                    imgs[index] = ExportObservable2.FACTORY.cropImage(s, template)
                }
            } catch (e: Throwable) {
            }
        }
    }

}
