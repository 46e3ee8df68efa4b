/*
 * Binds ProjectMine items in a list: each cell's cover view gets an aspect ratio taken from the
 * item's local size, then Glide loads the poster into a custom target. The target applies the
 * image only while the view's activity is still live.
 */
package com.braletor.vakie.ui.template

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.e.a.c_2
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.e.e
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.braletor.vakie.app.R
import com.braletor.vakie.bean.ProjectMine
import com.braletor.vakie.utils.ActivityUtils
import com.braletor.vakie.utils.widget.RatioImageView

class ProjectAdapter(layoutResId: Int) :
    BaseQuickAdapter<ProjectMine, BaseViewHolder>(layoutResId), e {

    class ImageTarget(
        private val ratioView: RatioImageView,
        imageView: ImageView
    ) : c_2<Drawable>(imageView) {

        override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?
        ) {
            // Drops the loaded drawable when ActivityUtils reports that the view's activity has
            // ended.
            if (ActivityUtils.isActivityEnded(ratioView.context)) return
            ratioView.scaleType = ImageView.ScaleType.CENTER_CROP
            ratioView.setImageDrawable(resource)
        }
    }

    override fun convert(helper: BaseViewHolder, item: ProjectMine) {
        val ivCover = helper.getView<RatioImageView>(R.id.iv)

        // Both sides must be nonzero to avoid a division by zero. For example, 1080 wide by 1920
        // high gives a ratio of about 1.78, and a missing size falls back to 4/3, about 1.33.
        if (item.localWidth != 0 && item.localHeight != 0) {
            ivCover.ratio = item.localHeight.toFloat() / item.localWidth.toFloat()
        } else {
            ivCover.ratio = 4.0f / 3.0f
        }

        Glide.with(context)
            .load(item.posterSrc)
            .into(ImageTarget(ivCover, ivCover))
    }

}
