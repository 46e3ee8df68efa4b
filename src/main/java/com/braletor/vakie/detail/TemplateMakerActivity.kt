/*
 * Shows one template author's page: a two-column staggered grid of their templates, loaded ten at
 * a time from TemplateApi, with a profile header and a tip line added as adapter headers. onCreate
 * wires the headers, the load-more listener and a fixed title bar that fades in as the header
 * scrolls away, then requests page 1. loadPage records the page it requests, so each load-more
 * asks for the next one. Tapping the author name opens their Instagram profile or falls back to
 * their homepage, and tapping a card opens TemplateDetailActivity; page views, card shows and
 * clicks are reported to EventReporter.
 */
package com.braletor.vakie.detail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.braletor.plugin.retrofit.createApi
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.event.EventReporter
import com.braletor.vakie.h5.HybridPageLauncher
import com.braletor.vakie.utils.ActivityUtils
import com.braletor.vakie.utils.ImageUrlUtils
import com.braletor.vakie.utils.itemPadding
import com.braletor.vakie.utils.bg2Ripple
import com.braletor.vakie.utils.clipRadius
import com.braletor.vakie.utils.dp2pixel
import com.braletor.vakie.utils.loading.BrvahLoadMoreView
import com.velnonex.rxlifehelper.launchWithLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TemplateMakerActivity : FragmentActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, templateMaker: TemplateInfo.TemplateAuthor) {
            context.startActivity(
                Intent(context, TemplateMakerActivity::class.java).putExtra("templateMaker", templateMaker)
            )
        }
    }

    private val templateMaker: TemplateInfo.TemplateAuthor by lazy {
        // Launching this activity without that extra makes the cast of null to a non-null type
        // throw on first access.
        intent.getSerializableExtra("templateMaker") as TemplateInfo.TemplateAuthor
    }

    private val rvData: RecyclerView by lazy { findViewById(R.id.rvData) }
    private val tipTemplate: TextView by lazy {
        TextView(this).apply {
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cooperate_template, 0, 0, 0)
            text = getString(R.string.txt_cooperate_template)
            setTextColor(Color.parseColor("#F1F1F1"))
            paint.isFakeBoldText = true
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            compoundDrawablePadding = this@TemplateMakerActivity.dp2pixel(4)
            setPadding(0, this@TemplateMakerActivity.dp2pixel(8), 0, 0)
        }
    }

    /**
     * First adapter header, laid out with a 44dp top margin.
     */
    private val header: TemplateMakerHeaderView by lazy {
        TemplateMakerHeaderView(this, null).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(0, this@TemplateMakerActivity.dp2pixel(44), 0, 0)
            }
        }
    }

    private val adapter: TemplateAdapter by lazy { TemplateAdapter() }

    /**
     * Last page requested; it is set when a load starts, not when its response arrives.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maker)
        rvData.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Headers show in the order added: the profile header, then the tip line.
        adapter.addHeaderView(header)
        adapter.addHeaderView(tipTemplate)
        adapter.loadMoreModule.loadMoreView = BrvahLoadMoreView()
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadPage(page + 1)
        }

        header.loadAvatar(templateMaker.avatar)
        header.setMakerName(templateMaker.name)
        header.makerNameLayout.setOnClickListener {
            shareMaker(templateMaker)
        }

        // The layout's own header view acts as a fixed title bar; its name click replays the list
        // header's click, so both paths reach shareMaker.
        findViewById<TemplateMakerHeaderView>(R.id.tmhvTitle).apply {
            setMakerName(templateMaker.name)
            makerNameLayout.setOnClickListener {
                header.makerNameLayout.performClick()
            }
        }

        rvData.adapter = adapter
        val spacing = this.dp2pixel(5)
        rvData.itemPadding(spacing, spacing, spacing, spacing)
        loadPage(1)
        // The title bar starts hidden and its avatar stays hidden; listenScroll controls the bar's
        // visibility from here on.
        findViewById<TemplateMakerHeaderView>(R.id.tmhvTitle).visibility = View.GONE
        findViewById<TemplateMakerHeaderView>(R.id.tmhvTitle).avatar.visibility = View.GONE
        listenScroll()
        findViewById<ImageView>(R.id.ivBack).bg2Ripple(this)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        EventReporter.instance.reportDesignerHomepagePvuv(templateMaker.name)
    }

    private fun shareMaker(templateMaker: TemplateInfo.TemplateAuthor?) {
        // A null author makes the tap do nothing.
        templateMaker ?: return
        EventReporter.instance.reportDesignerInsClick(templateMaker.name)
        // Open the maker's profile in the Instagram app, fall back to the homepage
        try {
            // Because the intent is bound to the Instagram package, startActivity throws when that
            // app cannot handle it, and the catch opens the homepage instead.
            val insUri = Uri.parse("https://instagram.com/_u/" + templateMaker.name)
            startActivity(Intent(Intent.ACTION_VIEW, insUri).apply {
                setPackage("com.instagram.android")
            })
        } catch (e: Exception) {
            HybridPageLauncher.openUrl(templateMaker.homepageUrl)
        }
    }

    // Fades the title bar in as the header scrolls out of view
    private fun listenScroll() {
        rvData.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The header's parent is the adapter's container holding both header rows, so its
                // height covers the header and the tip line.
                val parent = header.parent as LinearLayout
                var translation = parent.y.coerceAtMost(0f)
                val parentHeight = parent.measuredHeight
                translation = translation.coerceAtLeast(-parentHeight.toFloat())
                // Once the container is detached from the window, its position is no longer
                // current, so it counts as fully scrolled out.
                if (!parent.isAttachedToWindow) {
                    translation = -parentHeight.toFloat()
                }
                // Translation lies in [-height, 0], so alpha equals -translation / height; with
                // height 400 and y -100, alpha is 0.25, and a detached container gives 1.
                var alpha = 1 - (1 + translation / parent.measuredHeight)
                alpha = alpha.coerceAtMost(1f)
                findViewById<TemplateMakerHeaderView>(R.id.tmhvTitle).alpha = alpha
                // Alpha is 0 only while the header sits fully in view, and the bar is then
                // removed.
                if (alpha > 0) {
                    findViewById<TemplateMakerHeaderView>(R.id.tmhvTitle).visibility = View.VISIBLE
                } else {
                    findViewById<TemplateMakerHeaderView>(R.id.tmhvTitle).visibility = View.GONE
                }
            }
        })
    }

    private fun loadPage(page: Int) {
        launchWithLifecycle {
            this@TemplateMakerActivity.page = page
            // Only building the API object runs on the IO dispatcher; the request and the adapter
            // updates run in the launched coroutine.
            val api = withContext(Dispatchers.IO) { createApi(TemplateApi::class) }
            val resp = api.pageByTemplateUserId(templateMaker.id, page, 10)
            // A null body or empty records ends load-more, for page 1 as well as later pages.
            if (resp.data != null && !resp.data!!.records.isNullOrEmpty()) {
                // Page 1 replaces the list; later pages complete the pending load-more and append.
                if (page == 1) {
                    adapter.setList(resp.data!!.records)
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                    adapter.addData(resp.data!!.records!!)
                }
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }
        }
    }

    private inner class TemplateAdapter : BaseQuickAdapter<TemplateInfo, BaseViewHolder>(R.layout.item_template_v2), LoadMoreModule {

        override fun convert(holder: BaseViewHolder, template: TemplateInfo) {
            // Binding stops if the item layout lacks any of these views.
            val tvVipFlag = holder.itemView.findViewById<View>(R.id.tvVipFlag) ?: return
            val ivImg = holder.itemView.findViewById<ImageView>(R.id.ivImg) ?: return
            val tvTitle = holder.itemView.findViewById<TextView>(R.id.tvTitle) ?: return
            val tvMadeNum = holder.itemView.findViewById<TextView>(R.id.tvMadeNum) ?: return

            // The made-count label is shown only when usage() returns text.
            if (TextUtils.isEmpty(template.usage())) {
                tvMadeNum.visibility = View.GONE
            } else {
                tvMadeNum.visibility = View.VISIBLE
                tvMadeNum.text = template.usage()
            }

            ivImg.clipRadius(context.dp2pixel(4f))

            // Fires on every bind, so scrolling a card back into view reports it again.
            EventReporter.instance.reportIndexTemplateShow(template.title, template.templateId)

            tvVipFlag.visibility = if (template.isFree) View.GONE else View.VISIBLE
            tvTitle.text = template.title
            holder.itemView.setOnClickListener {
                // The detail screen receives a one-item list holding this template at position 0.
                TemplateDetailActivity.start(ActivityUtils.findFrgActFromContext(context), arrayListOf(template), null, 0, false)
                EventReporter.instance.reportDesignerOtherWorks(templateMaker.name, template.title, template.templateId)
            }

            // Glide refuses to start a load for a destroyed activity, so image loading is skipped
            // then.
            if (ActivityUtils.isActivityDestroyed(this@TemplateMakerActivity)) return

            // Loads the WebP form of the cover, with the original URL as a thumbnail request and a
            // placeholder until either arrives.
            Glide.with(this@TemplateMakerActivity)
                .load(ImageUrlUtils.toWebpUrl(template.coverUrl))
                .apply(RequestOptions().placeholder(R.drawable.bg_template_placeholder))
                .thumbnail(Glide.with(this@TemplateMakerActivity).load(template.coverUrl))
                .into(ivImg)
        }
    }
}
