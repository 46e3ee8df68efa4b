/*
 * Makes a mini-kind thumbnail from a video path and writes it as a PNG into filesDir/posterImg,
 * named by the current time, then hands the file to CacheManager.asyncCacheFile. The File is
 * returned even when writing fails, because exceptions are only printed.
 */
package com.braletor.vakie.utils

import android.content.Context
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore
import com.braletor.vakie.utils.cache.CacheManager
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

object PosterImageSaver{

    suspend fun getVideoThumbnailPath(videoPath: String?,context: Context?): File {//缩略图
        val bit = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND)//获取图片Bitmap
        // Throws NullPointerException when no thumbnail could be made from the path.
        return saveBitmapFile(bit!!, context)//转File并存储至应用文件目录
    }

    suspend fun saveBitmapFile(bitmap: Bitmap, context: Context?): File {
        val file = File("${context?.filesDir?.path}/posterImg/${TimeUtils.getCurrentTime()}.png")//存到app文件目录
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
        try {
            val fos = FileOutputStream(file)
            val bos = BufferedOutputStream(fos)
            // PNG is lossless, so the quality value 60 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 60, bos)
            bos.flush()
            bos.close()
            CacheManager.asyncCacheFile(file)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return file;
    }
}
