/*
 * Decodes the whole file, shrinks both sides by one factor and writes a JPEG named after the
 * source into cacheDir/compress. A later file with the same base name overwrites it.
 */
package com.braletor.vakie.utils.compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/** Scales an image down to fit maxWidth x maxHeight and writes it as a JPEG in the cache folder. */
class Compressor private constructor(private val context: Context, private val quality: Int,
                                     private val maxWidth: Float, private val maxHeight: Float) {

    class Builder(private val context: Context) {
        /**
         * quality is the 0 to 100 JPEG quality passed to Bitmap.compress.
         */
        private var quality = 80
        private var maxWidth = 1280f
        private var maxHeight = 1280f
        fun quality(quality: Int) = apply { this.quality = quality }
        fun setMaxWidth(maxWidth: Float) = apply { this.maxWidth = maxWidth }
        fun setMaxHeight(maxHeight: Float) = apply { this.maxHeight = maxHeight }
        fun build() = Compressor(context, quality, maxWidth, maxHeight)
    }

    fun compressFile(file: File): File {
        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
        // Capped at 1, so images are never enlarged. Example: 4000x3000 fitted to 1280x1280 gives
        // min(1, 0.32, 0.427) = 0.32, so 1280x960.
        val scale = minOf(1f, maxWidth / bitmap.width, maxHeight / bitmap.height)
        // maxOf(1, ...) keeps a very thin image at least one pixel wide and tall.
        val scaled = Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * scale).toInt()),
            maxOf(1, (bitmap.height * scale).toInt()), true)
        val out = File(File(context.cacheDir, "compress").apply { mkdirs() }, file.nameWithoutExtension + ".jpg")
        FileOutputStream(out).use { scaled.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        return out
    }
}
