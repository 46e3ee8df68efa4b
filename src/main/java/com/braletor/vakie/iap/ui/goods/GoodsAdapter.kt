/*
 * Shows a list of purchasable goods followed by two fixed rows, a subscribe button and a
 * free-choice hint, so the row count is always the goods count plus two. Goods rows use an
 * inflated layout and are filled by bindItem, while the two extra rows are built in code and never
 * bound. A tap on a goods row stores its position as the selection, rebinds all goods rows so
 * their selectors update, and passes the position to the select listener. The buy button only
 * forwards taps to the buy listener.
 */
package com.braletor.vakie.iap.ui.goods

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.braletor.vakie.iap.R
import com.braletor.vakie.iap.ui.widget.GradientBorderDrawable
import com.braletor.vakie.utils.DensityUtils
import com.braletor.vakie.utils.SpanBuilder
import com.braletor.vakie.utils.setOnRippleClickListener
import com.dordeno.mobile.componnent.qviapservice.base.entity.SkuDetails as GoodsItem

internal class GoodsAdapter(private val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    private val color_F90590 by lazy {
        Color.parseColor("#F90590")
    }
    private val color_E8E8E8 by lazy {
        Color.parseColor("#E8E8E8")
    }
    private val goods = ArrayList<GoodsItem>()
    private var selectListener: ((index: Int) -> Unit)? = null
    private var buyClickListener: (() -> Unit)? = null

    /**
     * Index of the highlighted goods row, starting at the second one, so with fewer than two goods
     * no row matches at first; setGoods does not reset it.
     */
    private var selectedPosition = 1

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    /**
     * Returns the backing list itself, so changes made through it are not announced to the
     * RecyclerView.
     */
    fun getGoods() = goods

    fun setBuyClickListener(listener: (() -> Unit)?) {
        this.buyClickListener = listener
    }

    fun getBuyClickListener() = buyClickListener

    fun setSelectListener(listener: ((index: Int) -> Unit)?) {
        this.selectListener = listener
    }

    fun getSelectListener() = selectListener


    private fun createBuyButton() = TextView(context).apply {

        val padding = DensityUtils.dpToPx(context, 20)

        background = ContextCompat.getDrawable(context, R.drawable.common_btn_bg)
        gravity = Gravity.CENTER
        setPadding(padding, 0, padding, 0)
        text = context.getString(R.string.begin_to_subscribe)
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 52))
        setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_next), null)
        // The listener is read at tap time, so one set after the button was created still fires.
        setOnRippleClickListener(plainRipple = true) {
            buyClickListener?.invoke()
        }
    }

    // The last row is the free-choice hint, the one before it the buy button, the rest are goods.
    override fun getItemViewType(position: Int): Int {
        // Example: with 3 goods itemCount is 5, position 4 gets type 3, position 3 gets type 2,
        // and positions 0 to 2 get type 1.
        return when {
            position >= itemCount - 1 -> 3
            position >= itemCount - 2 -> 2
            else -> 1
        }
    }

    private fun createFreeChoiceView() = TextView(this.context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        gravity = Gravity.CENTER
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setTextColor(Color.parseColor("#ff666666"))
        // The hint text is drawn grey and the appended number string is drawn white.
        text = SpanBuilder(context.getString(R.string.txt_free_choice_percent))
            .appendForegroundColor(
                Color.WHITE,
                context.getString(R.string.txt_free_choice_percent_num)
            )
            .build()
    }

    /**
     * Takes the view types from getItemViewType; any type other than 3 or 2 inflates the goods row
     * layout.
     */
    fun createItemViewHolder(parent: ViewGroup, i: Int): BaseViewHolder = when (i) {
        3 ->
            BaseViewHolder(createFreeChoiceView())
        2 ->
            BaseViewHolder(createBuyButton())
        else ->
            BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_iap_goods, parent, false))
    }

    override fun getItemCount() = goods.size + 2

    fun bindItem(helper: BaseViewHolder, i: Int) {
        // The buy button and hint rows sit past the goods and keep the content they were given
        // when created.
        if (i >= this.goods.size)
            return

        this.goods.getOrNull(i)?.let { data ->
            val tvTitle = helper.getView<TextView>(R.id.tvTitle)
            val tvPrice = helper.getView<TextView>(R.id.tvPrice)

            // Title colour follows the item's own isSelected flag, while the selector views below
            // follow selectedPosition.
            tvTitle.setTextColor(if (data.isSelected) color_F90590 else color_E8E8E8)
            tvTitle.text = data.name
            // A blank or missing name or price hides its view instead of leaving an empty gap.
            tvTitle.visibility = if (tvTitle.text.isNullOrBlank()) View.GONE else View.VISIBLE

            tvPrice.text = data.price
            tvPrice.visibility = if (tvPrice.text.isNullOrBlank()) View.GONE else View.VISIBLE

            val selected = this.selectedPosition == helper.adapterPosition
            val ivSelector = helper.getView<ImageView>(R.id.ivSelect)
            // Recycled holders keep this drawable, so it is built once per row view; after that
            // only isSelected switches which state is drawn.
            if (ivSelector.background == null) {
                val selectedDrawable = GradientBorderDrawable()
                val unselectedDrawable = GradientDrawable().apply {
                    cornerRadius = DensityUtils.dpToPxFloat(context, 200f)
                    setColor(ColorStateList.valueOf(Color.parseColor("#111111")))
                }

                val stateListDrawable = StateListDrawable()
                stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), selectedDrawable)
                stateListDrawable.addState(intArrayOf(-android.R.attr.state_selected), unselectedDrawable)

                ivSelector.background = stateListDrawable
            }
            ivSelector.isSelected = selected
            helper.getView<ImageView>(R.id.ivCheckBox).isSelected = selected
            helper.getView<View>(R.id.tvPrice).isSelected = selected

            helper.itemView.setOnClickListener {
                // The position is read from the row's layout params at tap time rather than from
                // the index it was bound with.
                this.selectedPosition = (it.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
                // Only goods rows are rebound, so both the old and the new selection redraw while
                // the two trailing rows stay untouched.
                this.notifyItemRangeChanged(0, this.goods.size)

                selectListener?.invoke(this.selectedPosition)
            }
        }
    }

    /**
     * Replaces the whole list and redraws every row, including the two trailing ones.
     */
    fun setGoods(goods: List<GoodsItem>) {
        this.goods.clear()
        this.goods.addAll(goods)
        this.notifyDataSetChanged()
    }
}
