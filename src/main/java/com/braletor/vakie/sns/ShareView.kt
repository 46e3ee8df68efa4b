/*
 * A compound view that inflates a title and a share list and fills the list with share items. The
 * items come from ShareSheet by default, or from whatever SharePanel is assigned to shareHandle.
 * The adapter is built when the view is attached, or rebuilt when the handle brings a new item
 * layout. A tap tries the item's packages through ShareIntents and reports the package and result
 * code back to the handle.
 */
package com.braletor.vakie.sns

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braletor.vakie.utils.ActivityUtils

class ShareView(ctx: Context, attr: AttributeSet) : LinearLayout(ctx, attr) {

    private var context: Context = ctx
    private val shareHelper = ShareSheet(context)
    /**
     * Lazy so that the lookup happens after init has inflated the layout.
     */
    private val tvShareTitleLazy = lazy { findViewById<TextView>(R.id.tvShareTo) }
    private val rvShareViewLazy = lazy { findViewById<RecyclerView>(R.id.rvShare) }

    val rvShareView: RecyclerView
        get() = rvShareViewLazy.value

    val tvShareTitle: TextView
        get() = tvShareTitleLazy.value

    /**
     * Items are replaced only when the handle supplies a non-null list unequal to the current one.
     * A new layout id other than -1 rebuilds the adapter, because holders that already exist were
     * inflated from the old layout.
     */
    var shareHandle: SharePanel? = null
        set(info) {
            field = info
            val items = info?.getShareItems()
            if (items != null && items != shareItems) {
                shareItems = items;
                val mRecyclerView = findViewById<RecyclerView>(R.id.rvShare)
                mRecyclerView.adapter?.notifyDataSetChanged()
            }
            val itemLayoutId1 = info?.getItemLayoutId() ?: -1
            if (itemLayoutId1 != -1 && itemLayoutId1 != itemLayoutId) {
                itemLayoutId = itemLayoutId1
                initRecyclerAdapter()
            }
        }

    /**
     * These defaults stay in use until a handle supplies its own.
     */
    private var shareItems: ArrayList<ShareDisplayItem> = shareHelper.getShareItems()
    private var itemLayoutId: Int = shareHelper.getItemLayoutId()

    init {
        LayoutInflater.from(context).inflate(R.layout.sns_view_share, this, true)
        orientation = VERTICAL
        gravity = Gravity.CENTER
    }

    fun setViewItemStyle(style: ShareViewStyle) {
        // Posted so the style runs on a later message, after the current layout work.
        post {
            val mRecyclerView = findViewById<RecyclerView>(R.id.rvShare)
            style.applyStyle(mRecyclerView)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val mRecyclerView = findViewById<RecyclerView>(R.id.rvShare)
        // Keeps an existing adapter when the view is detached and attached again.
        if (mRecyclerView?.adapter != null) return
        initRecyclerAdapter()
    }

    private fun initRecyclerAdapter() {
        val mRecyclerView = findViewById<RecyclerView>(R.id.rvShare)
        // An existing layout manager is kept. The new adapter reads itemLayoutId and shareItems
        // when it is called, so later item changes need only a notify.
        if (mRecyclerView.layoutManager == null) {
            findViewById<RecyclerView>(R.id.rvShare).layoutManager = StretchLayoutManager(context)
        }

        findViewById<RecyclerView>(R.id.rvShare).adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // The item layout must contain ivShareImg and tvShareTitle, which bind looks up.
                val view = LayoutInflater.from(context).inflate(itemLayoutId, parent, false)
                return object : RecyclerView.ViewHolder(view) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val iconView = holder.itemView.findViewById<ImageView>(R.id.ivShareImg)
                val titleView =
                    holder.itemView.findViewById<TextView>(R.id.tvShareTitle)
                val item = shareItems[position]
                iconView.setImageResource(item.iconId)
                titleView.text = item.title
                // The listener keeps the position from bind time.
                holder.itemView.setOnClickListener { handleItemClick(holder.itemView, position) }
            }

            override fun getItemCount() = shareItems.size
        }
    }

    private fun handleItemClick(view: View, position: Int) {
        val activity = ActivityUtils.getActivity(context) ?: return
        val shareItem = shareItems[position]
        val content: ShareContent? = shareHandle?.getShareContent()
        var step = 0
        var packageName: String? = null

        val packageNames = shareItem.packageNames

        // Code -2 reports that there was nothing to try; the package passed is the first entry or
        // null.
        if (packageNames.isNullOrEmpty() || content == null) {
            shareHandle?.onItemClicked(
                view,
                shareItem.packageNames.getOrNull(0),
                -2,
                shareItem
            )
            return
        }

        // Tries the packages in order and stops at the first one whose result is 1
        for (p: String? in packageNames) {
            if (null == p) continue;
            packageName = p
            step = ShareIntents.instance.shareContent(activity, packageName, content)
            if (step == 1) break;
        }

        // If no package returned 1, the last non-null package and its result are reported. If
        // every entry was null, null and 0 are reported.
        shareHandle?.onItemClicked(view, packageName, step, shareItem)
    }


}
