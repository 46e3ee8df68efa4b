/*
 * Shows purchasable SKUs followed by a confirm-button row and a tip row, and tracks which goods
 * row is selected. getItemCount adds two rows to items, getItemViewType maps the last two
 * positions to types 3 and 2, and createHolder builds a view for each type. bindHolder fills only
 * goods rows. A click on a goods row stores its position in focusIndex, redraws the goods rows so
 * the marker moves, and passes the index to onItemClickListener. The button calls onBtnSureClick,
 * and setData replaces items and refreshes the list.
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
import com.dordeno.mobile.componnent.qviapservice.base.entity.SkuDetails

class GoodsAdapterV2(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Positions 0 until items.size map directly to this list; the two trailing rows have no entry
     * here.
     */
    val items = ArrayList<SkuDetails>()

    /**
     * Adapter position of the selected goods row; starting at 1 selects the second goods row
     * before any click.
     */
    private var focusIndex = 1
    private val selectedColorLazy = lazy {
        Color.parseColor("#F90590")
    }
    /**
     * These title colours depend on isShowFreeTrial, not on which row is selected.
     */
    private val selectedColor by selectedColorLazy
    private val unselectedColorLazy = lazy {
        Color.parseColor("#E8E8E8")
    }
    private val unselectedColor by unselectedColorLazy

    /**
     * Null means a tap on the button does nothing beyond its ripple.
     */
    var onBtnSureClick: (() -> Unit)? = null
    var onItemClickListener: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent,viewType)
    }

    private fun newSureBtn(): View {
        val sureBtn = TextView(context)
        sureBtn.background = ContextCompat.getDrawable(context, R.drawable.common_btn_bg)
        val padding = DensityUtils.dpToPx(context, 20)
        sureBtn.gravity = Gravity.CENTER
        sureBtn.setPadding(padding, 0, padding, 0)
        sureBtn.text = context.getString(R.string.begin_to_subscribe)
        sureBtn.setTextColor(Color.WHITE)
        sureBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
        // -1 is MATCH_PARENT, so the button spans the row at a fixed 52dp height.
        sureBtn.layoutParams = LinearLayout.LayoutParams(-1, DensityUtils.dpToPx(context, 52))
        sureBtn.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context, R.drawable.ic_next),
            null
        )
        sureBtn.setOnRippleClickListener(plainRipple = true) {
            onBtnSureClick?.invoke()
        }
        return sureBtn
    }

    // Last row shows the VIP ratio tip, the one before it the confirm button, the rest are goods.
    override fun getItemViewType(position: Int): Int {
        return when {
            // Example: with 3 goods itemCount is 5, so position 4 is type 3, position 3 is type 2,
            // and positions 0 to 2 are type 1; with no goods, position 0 is the button and
            // position 1 is the tip.
            position >= itemCount - 1 -> 3
            position >= itemCount - 2 -> 2
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createHolder returns a BaseViewHolder for every view type.
        bindHolder(holder as BaseViewHolder,position)
    }

    private fun createVipRatioTip(): View {
        val view = TextView(context)
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f)
        view.gravity = Gravity.CENTER
        view.layoutParams = ViewGroup.LayoutParams(-1,-2)
        view.setTextColor(Color.parseColor("#ff666666"))
        // Builds the first string and then appends the second string in white.
        val spannableTextBuilder = SpanBuilder(context.getString(R.string.txt_free_choice_percent))
            .appendForegroundColor(Color.WHITE, context.getString(R.string.txt_free_choice_percent_num))

        view.text = spannableTextBuilder.build()
        return view
    }

    fun createHolder(parent: ViewGroup, viewType: Int) :BaseViewHolder{
        // Type 1 and any unknown type use the goods layout, inflated without attaching so
        // RecyclerView can add it itself.
        val holder = when (viewType) {
            2 -> BaseViewHolder(newSureBtn())
            3 -> BaseViewHolder(createVipRatioTip())
            else -> BaseViewHolder(LayoutInflater.from(context).inflate(
                R.layout.item_iap_goods,
                parent,
                false
            ))
        }
        return holder
    }

    override fun getItemCount(): Int {
        return items.size + 2
    }

    fun bindHolder(holder: BaseViewHolder, position: Int) {
        // Button and tip rows have no tvTitle or tvPrice, so they are skipped here.
        if (position >= items.size) return
        val data = items.getOrNull(position) ?: return
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val tvPrice = holder.getView<TextView>(R.id.tvPrice)
        tvTitle.setTextColor(
            if (data.isShowFreeTrial) selectedColor else unselectedColor
        )

        tvTitle.text = data.name
        tvTitle.run {
            // A blank name or description hides its view rather than leaving an empty gap.
            visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
        }

        tvPrice.text = data.description
        tvPrice.run {
            visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
        }

        // Compares against the holder's current position so the marker follows the row it belongs
        // to.
        val isSelected = focusIndex == holder.adapterPosition
        val ivSelect = holder.getView<ImageView>(R.id.ivSelect)
        // The background is built once per view; recycled views keep it, and only the selected
        // state changes.
        if (ivSelect.background == null) {
            val drawable = StateListDrawable()
            val selected = GradientBorderDrawable()
            drawable.addState(intArrayOf(android.R.attr.state_selected),selected)
            val unselected = GradientDrawable().apply {
                // The large radius rounds the corners of the unselected background fully.
                cornerRadius = DensityUtils.dpToPx(context, 200f)
                color = ColorStateList.valueOf(Color.parseColor("#111111"))
            }
            drawable.addState(intArrayOf(-android.R.attr.state_selected),unselected)
            ivSelect.background = drawable
        }
        // Setting the selected state here lets state-based drawables and colours on these views
        // switch.
        ivSelect.isSelected = isSelected
        holder.getView<ImageView>(R.id.ivCheckBox).isSelected = isSelected
        holder.getView<View>(R.id.tvPrice).isSelected = isSelected

        holder.itemView.setOnClickListener { view ->
            focusIndex = (view.layoutParams as RecyclerView.LayoutParams).g()
            // Rebinds every goods row so the old selection clears and the new one draws; the
            // button and tip rows are not touched.
            notifyItemRangeChanged(0, items.size)
            onItemClickListener?.invoke(focusIndex)
        }
    }

    fun setData(goods: List<SkuDetails>) {
        items.clear()
        items.addAll(goods)
        // A full refresh is needed because the item count changes, and with it the positions of
        // the button and tip rows.
        notifyDataSetChanged()
    }
}
