/*
 * Binds each project to a list row whose image view takes its height-to-width ratio from the
 * project's stored size. The ratio is set before Glide loads the poster, so the row has its final
 * shape before the image arrives. A custom target drops the image if the view's activity has been
 * destroyed.
 */
package com.braletor.vakie.ui.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.braletor.vakie.app.R
import com.braletor.vakie.bean.ProjectMineBean
import com.braletor.vakie.utils.ActivityUtils
import com.braletor.vakie.utils.widget.RatioImageView

class RatioImageAdapter(layoutResId: Int) : BaseQuickAdapter<ProjectMineBean, BaseViewHolder>(layoutResId), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: ProjectMineBean) {
        val ratioImageView = helper.getView<RatioImageView>(R.id.iv)

        if (item.localWidth == 0 || item.localHeight == 0) {
            // Unknown size: fall back to a 4:3 height-to-width ratio
            ratioImageView.setRatio(1.3333334f)
        } else {
            // For example, a 1080x1920 project gives 1920/1080 ≈ 1.78. The zero check above also
            // keeps this division from dividing by zero.
            ratioImageView.setRatio(item.localHeight.toFloat() / item.localWidth)
        }
        Glide.with(context).load(item.posterSrc)
            .into(RatioImageTarget(ratioImageView, ratioImageView))
    }

    /**
     * The same view is passed twice: once as the target Glide tracks and once for the
     * ratio-specific handling.
     */
    class RatioImageTarget(private val ratioImageView: RatioImageView, imageView: ImageView) :
        DrawableImageViewTarget(imageView) {

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            // Once the activity is gone, the image is not set on its view.
            if (ActivityUtils.isActivityDestroyed(ratioImageView.context)) {
                return
            }
            // Centre-crop fills the preset ratio box even when the image's shape differs from it.
            ratioImageView.scaleType = ImageView.ScaleType.CENTER_CROP
            ratioImageView.setImageDrawable(resource)
        }
    }
}
