/*
 * Binds template cards in a fragment's list: usage count, VIP flag, title and a rounded cover
 * image. Glide is tied to the fragment held weakly, so the adapter does not keep the fragment
 * alive. Image taps are forwarded to the adapter's item-click listener with a position adjusted
 * for headers.
 */
package com.braletor.vakie.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.braletor.vakie.app.R
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.utils.ImageUrlUtils
import com.braletor.vakie.utils.clipRadius
import com.braletor.vakie.utils.dp2pixel
import java.lang.ref.WeakReference

class TemplateAdapter(layoutResId: Int, private val fragmentWeak: WeakReference<Fragment>) :
    BaseQuickAdapter<TemplateInfo, BaseViewHolder>(layoutResId), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: TemplateInfo) {
        // If the fragment has been collected, the row is not bound.
        val fragment = fragmentWeak.get() ?: return
        val ivImg: ImageView = holder.getView(R.id.ivImg)
        val tvMadeNum: TextView = holder.getView(R.id.tvMadeNum)
        ivImg.clipRadius(context.dp2pixel(4f))
        // Rows without usage text hide the count view, so recycled rows do not show another
        // template's count.
        if (TextUtils.isEmpty(item.usage())) {
            tvMadeNum.visibility = View.GONE
        } else {
            tvMadeNum.visibility = View.VISIBLE
            tvMadeNum.text = item.usage()
        }
        // The WebP URL is the main request, and the original cover URL loads alongside it as a
        // thumbnail shown until the main image is ready. The placeholder covers loading and
        // failure.
        Glide.with(fragment)
            .load(ImageUrlUtils.toWebpUrl(item.coverUrl))
            .apply(
                RequestOptions().placeholder(R.drawable.bg_template_placeholder)
                    .error(R.drawable.bg_template_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL)
            )
            .thumbnail(Glide.with(fragment).load(item.coverUrl)).into(ivImg)
        if (item.needVipMake()) {
            holder.setVisible(R.id.tvVipFlag, true)
        } else {
            holder.setVisible(R.id.tvVipFlag, false)
        }
        holder.setText(R.id.tvTitle, item.title)
        // Only the image triggers the item click.
        holder.getView<View>(R.id.ivImg).setOnClickListener { v ->
            if (null != getOnItemClickListener()) {
                // Subtracting the header count turns the adapter position into a data index:
                // position 3 with one header gives item 2.
                getOnItemClickListener()?.onItemClick(this@TemplateAdapter, v, holder.adapterPosition - headerLayoutCount)
            }
        }
    }
}
