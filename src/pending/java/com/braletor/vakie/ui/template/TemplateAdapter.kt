/*
 * Binds TemplateInfo cards. Each card shows a rounded cover, an optional usage count, a VIP flag
 * and a title. Every bind records a show event. Images load through the held Fragment, and binding
 * is skipped once that Fragment is gone. The adapter's item-click setter is redirected into its
 * own field, so the listener fires only on taps on the cover image.
 */
package com.braletor.vakie.ui.template

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.e.e
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.braletor.vakie.app.R
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.event.EventRecorder
import com.braletor.vakie.utils.UrlUtils
import com.braletor.vakie.utils.dp2pixel
import com.braletor.vakie.utils.clipRadius
import java.lang.ref.WeakReference

class TemplateAdapter(layoutResId: Int, private val fragmentWeak: WeakReference<Fragment>) :
    BaseQuickAdapter<TemplateInfo, BaseViewHolder>(layoutResId), e {

    private var onInnerItemClickListener: OnItemClickListener? = null


    override fun convert(holder: BaseViewHolder, item: TemplateInfo) {
        // When the Fragment has been collected, the whole bind is skipped and the views keep
        // whatever the holder showed before.
        val fragment = fragmentWeak.get() ?: return
        val imageView = holder.getView<ImageView>(R.id.ivImg)
        val tvMadeNum = holder.getView<TextView>(R.id.tvMadeNum) //制作数
        // Runs on every bind, so scrolling an item back into view reports it again.
        EventRecorder.reportIndexTemplateShow(item.title, item.templateId)

        imageView.clipRadius(
            context.dp2pixel(
                4f
            )
        )

        if (TextUtils.isEmpty(item.usage())) {
            tvMadeNum.visibility = View.GONE
        } else {
            tvMadeNum.visibility = View.VISIBLE
            tvMadeNum.text = item.usage()
        }
        // The webp form of the cover URL is the main request, and the original URL loads as a
        // thumbnail until it arrives. The same placeholder covers both loading and error.
        Glide.with(fragment)
            .load(UrlUtils.webpUrl(item.coverUrl))
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.bg_template_placeholder)
                    .error(R.drawable.bg_template_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            )
            .thumbnail(
                Glide.with(fragment).load(item.coverUrl)
            )
            .into(imageView)


        if (item.needVipMake()) {
            holder.setVisible(R.id.tvVipFlag, true)
        } else {
            holder.setVisible(R.id.tvVipFlag, false)
        }
        holder.setText(R.id.tvTitle, item.title)
        holder.getView<View>(R.id.ivImg).setOnClickListener {
            onInnerItemClickListener?.run {
                onItemClick(
                    this@TemplateAdapter, it,
                    holder.adapterPosition - headerLayoutCount
                )
            }
        }
    }

    /**
     * Storing the listener here, rather than passing it to the base class, limits clicks to the
     * cover image bound above.
     */
    override fun setOnItemClickListener(listener: OnItemClickListener?) {
        onInnerItemClickListener = listener
    }
}
