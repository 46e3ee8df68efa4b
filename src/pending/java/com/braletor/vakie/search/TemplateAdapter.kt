/*
 * Binds template cards in a RecyclerView and sends taps through a throttled Rx subject that opens
 * a template preview. convert fills each card's flag, title, usage text and cover, and pushes the
 * tapped holder and its position into hdRecordObservable. The subject keeps only the first tap in
 * each 1500 ms window and stops when the weakly held lifecycle owner is destroyed. For each tap it
 * reports the click, stores the group id, notifies the listener and launches the preview once the
 * owner is resumed.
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.event.EventRecorder
import com.braletor.vakie.router.TemplateDetailMgr
import com.braletor.vakie.router.app.AppRouter
import com.braletor.vakie.utils.ActivityUtils
import com.braletor.vakie.utils.DensityUtils
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.SceneTransitionHelper
import com.braletor.vakie.utils.untilDestroy
import com.braletor.vakie.utils.clipRadius
import com.braletor.vakie.utils.UrlUtils
import com.velnonex.rxlifehelper.LifecycleLauncher
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

open class TemplateAdapter(
    private val lifeWeak: WeakReference<LifecycleOwner>,
    private val key: String,
    private var templateGroupId: String?,
    private val listener: ItemClickListener
) :
    BaseQuickAdapter<TemplateInfo, BaseViewHolder>(R.layout.item_template_v2),
    com.chad.library.adapter.base.e.e {

    private var templateIndex: Int? = null

    /**
     * Pairs the tapped holder with its position in the data list, already shifted past any header
     * views.
     */
    data class HolderAndPosition(val holder: RecyclerView.ViewHolder, val position: Int)

    /**
     * The subscription is made once, at construction; if the owner has already been collected by
     * then, nothing subscribes and taps go unhandled.
     */
    private val hdRecordObservable = PublishSubject.create<HolderAndPosition>().apply {
        lifeWeak.get()?.also { life ->
            //1500毫秒内连击不进入模板预览
            throttleFirst(1500, TimeUnit.MILLISECONDS)
                .untilDestroy(life)
                .subscribe({
                    // Drops the tap while the hosting activity is finishing, so no event, listener
                    // call or preview fires during shutdown.
                    if (ActivityUtils.findFragmentActivity(context)?.isFinishing == true)
                        return@subscribe
                    // The position already excludes headers, so getItem indexes the data list
                    // directly; for example, adapter position 3 with one header gives item 2.
                    val item = getItem(it.position)
                    onEvent(item)
                    templateGroupId = item.templateGroupId
                    listener.onItemClick(it.holder, it.position)
                    goPreview(it.holder.itemView, item)
                }, ErrorLogger)
        }
    }

    fun setTemplateIndex(index: Int?) {
        templateIndex = index
    }

    interface ItemClickListener {
        fun onItemClick(holder: RecyclerView.ViewHolder, position: Int)
    }

    private fun goPreview(view: View, item: TemplateInfo) {
        // Without a FragmentActivity behind the context, neither the transition nor the launch
        // happens.
        val activity = ActivityUtils.findFragmentActivity(context) ?: return
        SceneTransitionHelper.flagSceneTransition(activity, view)

        lifeWeak.get()?.also { life ->
            LifecycleLauncher.launch(life) {
                // Waiting for the resumed state means a tap made while paused opens the preview
                // only after the owner returns; the preview gets a one-item list starting at index
                // 0.
                LifecycleLauncher.awaitResumed(life)
                TemplateDetailMgr.getInstance().launchPreview(activity, arrayListOf(item), null, 0)
            }
        }
    }

    /**
     * Open so that subclasses can report the click differently.
     */
    protected open fun onEvent(item: TemplateInfo) {
        EventRecorder.reportIndexTemplateClick(item.title, item.templateId, AppRouter.getFrom())
    }

    override fun onItemViewHolderCreated(holder: BaseViewHolder, i: Int) {
        super.onItemViewHolderCreated(holder, i)
        // Corner rounding of 8 dp, converted to pixels, is applied once per created holder instead
        // of on every bind.
        holder.getView<View>(R.id.ivImg).clipRadius(DensityUtils.dpToPxFloat(context, 8f))
    }

    override fun convert(holder: BaseViewHolder, item: TemplateInfo) {
        // If any of these views is missing, the method returns early and leaves the row unbound.
        val vipFlagView = holder.itemView.findViewById<View>(R.id.tvVipFlag) ?: return
        val coverView = holder.itemView.findViewById<ImageView>(R.id.ivImg) ?: return
        val titleTextView = holder.itemView.findViewById<TextView>(R.id.tvTitle) ?: return
        val madeNumView = holder.itemView.findViewById<TextView>(R.id.tvMadeNum) ?: return

        // Runs on every bind, so a row that is scrolled back into view is reported again.
        EventRecorder.reportIndexTemplateShow(item.title, item.templateId)
        vipFlagView.visibility = if (item.isFree) View.GONE else View.VISIBLE
        titleTextView.text = item.title
        // A null or empty usage text hides the count view.
        if (TextUtils.isEmpty(item.usage())) {
            madeNumView.visibility = View.GONE
        } else {
            madeNumView.visibility = View.VISIBLE
            madeNumView.text = item.usage()
        }
        // Loading is posted to the view's queue and skipped if the owner has been collected by
        // then.
        coverView.post {
            val life = lifeWeak.get() ?: return@post
            // Ties the Glide request to the fragment or activity when the owner is one, and
            // otherwise to the application.
            val gm = {
                when (life) {
                    is Fragment -> Glide.with(life)
                    is Activity -> Glide.with(life)
                    else -> Glide.with(ApplicationHolder.getApplication())
                }
            }
            gm()
                .load(UrlUtils.webpUrl(item.coverUrl))
                .a(
                    com.bumptech.glide.e.g()
                        .a(R.drawable.bg_template_placeholder)
                        .b(R.drawable.bg_template_placeholder)
                        .b(com.bumptech.glide.load.b.i.a)
                )
                .a(gm().load(item.coverUrl))
                .into(coverView)
        }
        holder.itemView.setOnClickListener {
            // The position is read at tap time, so it reflects later inserts or removals;
            // NO_POSITION means the holder is no longer bound to an item.
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            hdRecordObservable.onNext(HolderAndPosition(holder, position - headerLayoutCount))
        }
    }
}
