package com.braletor.vakie.utils

import android.content.Context
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore
import androidx.annotation.WorkerThread
import com.braletor.vakie.utils.cache.CacheManager
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

object PosterUtils {

    /**
     * @param videoPath 视频路径
     */
    @WorkerThread
    suspend fun createVideoPoster(videoPath: String, context: Context?): File {
        val bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND)
        return savePoster(bitmap, context)
    }

    /**
     * @param bitmap 需要保存的图片
     */
    suspend fun savePoster(bitmap: Bitmap?, context: Context?): File {
        // Named by TimeUtils.getCurrentTime() under posterImg in the app files dir; with a null context the
        // path starts with the text null.
        val path = "${context?.filesDir?.path}/posterImg/${TimeUtils.getCurrentTime()}.png"
        val file = File(path)
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        if (!file.exists()) {
            file.createNewFile()
        }
        try {
            val bos = BufferedOutputStream(FileOutputStream(file))
            // PNG is lossless, so the quality value 60 has no effect. A video that cannot be decoded
            // gives no bitmap and leaves the poster file empty.
            bitmap?.compress(Bitmap.CompressFormat.PNG, 60, bos)
            bos.flush()
            bos.close()
            CacheManager.deleteCacheFile(file)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return file
    }
}
