/*
 * Binds TemplateInfo items into grid cells and turns cell taps into a template preview. Each bound
 * cell pushes taps as holder-and-position pairs into a subject. A subscription made at
 * construction throttles those taps, reports the click, records the group id, notifies the
 * listener and then opens the preview. Cover images load through Glide, scoped to the owner when
 * it is a Fragment or Activity and to the application otherwise. The owner is held weakly, so if
 * it is gone at construction no taps are handled, and if it is gone at post time no image loads.
 */
package com.braletor.vakie.search

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.event.EventReporter
import com.braletor.vakie.router.TemplateDetailMgr
import com.braletor.vakie.router.app.AppServiceHelper
import com.braletor.vakie.utils.ActivityUtils
import com.braletor.vakie.utils.DensityUtils
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.ImageUrlUtils
import com.braletor.vakie.utils.untilDestroy
import com.braletor.vakie.utils.clipRadius
import com.velnonex.rxlifehelper.awaitResumed
import com.velnonex.rxlifehelper.launchWithLifecycle
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * @Description: 搜索页面的适配器
 */
open class SearchTemplateAdapter(
    private val lifeWeak: WeakReference<LifecycleOwner>,
    private val key: String,
    private var templateGroupId: String?,
    private val listener: ItemClickListener
) :
    BaseQuickAdapter<TemplateInfo, BaseViewHolder>(R.layout.item_template_v2), LoadMoreModule {

    /**
     * Collects taps from every bound cell so that one subscription can throttle them all. If init
     * found no owner, nothing subscribes and emissions have no effect.
     */
    private val clickSubject = PublishSubject.create<HolderAndPosition>()

    init {
        // throttleFirst passes the first tap and drops any others within 1500 ms. For example,
        // taps at 0, 800 and 1600 ms deliver only the ones at 0 and 1600. Errors in the chain go
        // to SearchErrorLogger.
        lifeWeak.get()?.let { life ->
            clickSubject.throttleFirst(1500, TimeUnit.MILLISECONDS)
                .untilDestroy(life).subscribe({ holderAndPosition ->
                    if (ActivityUtils.findActivity(context)?.isFinishing == true) return@subscribe
                    // The position already has headerLayoutCount subtracted, so it indexes the
                    // data list directly.
                    val template = getItem(holderAndPosition.position)
                    reportTemplateClick(template)
                    // Overwrites the adapter's group id with the group id of the tapped template.
                    templateGroupId = template.getTemplateGroupId()
                    listener.onItemClick(holderAndPosition.holder, holderAndPosition.position)
                    previewTemplate(template)
                }, SearchErrorLogger)
        }
    }

    /**
     * The preview is launched through the owner's lifecycle after awaitResumed, with a one-element
     * list holding only the tapped template.
     */
    private fun previewTemplate(template: TemplateInfo) {
        lifeWeak.get()?.let {
            it.launchWithLifecycle {
                it.awaitResumed()
                TemplateDetailMgr.instance.launchPreview(
                    ActivityUtils.findFragmentActivity(context),
                    arrayListOf(template),
                    null,
                    0
                )
            }
        }
    }

    /**
     * Open so that subclasses can report clicks differently. The default sends the title, the
     * template id and the value of AppServiceHelper.getFrom().
     */
    protected open fun reportTemplateClick(template: TemplateInfo) {
        EventReporter.instance.reportIndexTemplateClick(
            template.title,
            template.templateId,
            AppServiceHelper.getFrom()
        )
    }


    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        // Rounds the image corners once per holder when it is created, 8 dp converted to pixels,
        // rather than on every bind.
        viewHolder.getView<View>(R.id.ivImg).clipRadius(DensityUtils.dpToPxFloat(context, 8f))
    }

    override fun convert(holder: BaseViewHolder, template: TemplateInfo) {
        // If the layout lacks any of these four views, the bind returns early and the row is left
        // unbound and unreported.
        val vip: View = holder.itemView.findViewById(R.id.tvVipFlag) ?: return
        val ivImg: ImageView = holder.itemView.findViewById(R.id.ivImg) ?: return
        val tvTitle: TextView = holder.itemView.findViewById(R.id.tvTitle) ?: return
        val tvMade: TextView = holder.itemView.findViewById(R.id.tvMadeNum) ?: return

        //展示上报
        EventReporter.instance
            .reportIndexTemplateShow(template.title, template.templateId)
        // The show event above fires on every bind, so a cell scrolled back into view is reported
        // again. The VIP flag is shown only for non-free templates.
        vip.visibility = if (!template.isFree) View.VISIBLE else View.GONE
        tvTitle.text = template.title
        // The made count is hidden when usage() is null or empty, since TextUtils.isEmpty treats
        // both the same.
        if (TextUtils.isEmpty(template.usage())) {
            tvMade.visibility = View.GONE
        } else {
            tvMade.visibility = View.VISIBLE
            tvMade.text = template.usage()
        }
        holder.itemView.setOnClickListener {
            // The position is read at tap time rather than captured at bind, so it follows later
            // inserts and moves. NO_POSITION means the holder has no valid position and the tap is
            // ignored. Header rows are subtracted, so adapter position 3 with one header gives
            // data index 2.
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            clickSubject.onNext(HolderAndPosition(holder, position - headerLayoutCount))
        }
        // Posting defers the load to the view's message queue, and the owner is read again at that
        // point because it may have gone since the bind.
        ivImg.post {
            val attach = lifeWeak.get() ?: return@post
            // Written as a lambda so that the main request and the thumbnail request each get a
            // manager from the same choice of scope.
            val requestManager = {
                when (attach) {
                    is Fragment -> Glide.with(attach)
                    is Activity -> Glide.with(attach)
                    else -> Glide.with(ApplicationHolder.getApplication())
                }
            }
            // Requests the WebP form of the cover, with the original URL loaded as a thumbnail.
            // The options, including placeholder, error image and caching of all data on disk,
            // apply to the main request.
            requestManager().load(ImageUrlUtils.toWebpUrl(template.coverUrl))
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.bg_template_placeholder)
                        .error(R.drawable.bg_template_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .thumbnail(requestManager().load(template.coverUrl))
                .into(ivImg)
        }
    }

    /**
     * Pairs a tapped holder with its data-list index so that both travel together through the
     * throttled subject.
     */
    data class HolderAndPosition(val holder: RecyclerView.ViewHolder, val position: Int)

    var extraCount: Int? = null


    /**
     * Called after the click is reported and before the preview starts, with the position already
     * adjusted for headers.
     */
    interface ItemClickListener {
        fun onItemClick(holder: RecyclerView.ViewHolder?, position: Int)
    }
}
