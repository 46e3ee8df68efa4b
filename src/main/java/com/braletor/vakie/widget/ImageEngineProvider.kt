/*
 * Loads the picker's album images by handing each uri to Glide, tied to the given context's
 * lifecycle; one eagerly created instance serves every caller.
 */
package com.braletor.vakie.widget

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.engine.ImageEngine

/** The album's image loader: thumbnails through Glide. */
class ImageEngineProvider private constructor() : ImageEngine {
    companion object {
        /**
         * Created with the class, so getInstance never returns null.
         */
        private val instance = ImageEngineProvider()

        @JvmStatic
        fun getInstance() = instance
    }

    override fun loadPhoto(context: Context, uri: Uri, imageView: ImageView) {
        Glide.with(context).load(uri).into(imageView)
    }
}
