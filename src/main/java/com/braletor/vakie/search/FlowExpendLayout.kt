/*
 * Lays out TemplateGroup items as wrapping rows of inflated item_search views, and can animate
 * between a collapsed height that shows the first maxLines rows and the full height. setData
 * appends to datas, and rebuildItems reuses or inflates views, binds each name and tags each view
 * with its index, which the shared click listener maps back to datas. onMeasure works out
 * expandedHeight and collapsedHeight in the same row-wrapping walk that onLayout repeats for
 * placement, mirrored for RTL. animateExpend only works after a measure has recorded both heights,
 * and its animator then drives the measured height through animatedHeight.
 */
package com.braletor.vakie.search

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.ViewCompat
import com.braletor.vakie.bean.TemplateGroup
import com.braletor.vakie.utils.dp2pixel

/**
 * FlowLayout
 *
 * 瀑布流自适应控件
 */
class FlowExpendLayout(ctx: Context, attrs: AttributeSet) : ViewGroup(ctx, attrs) {

    /**
     * 行间距
     */
    var lineSpacing: Int = ctx.dp2pixel(12)

    /**
     * item间距
     */
    var itemSpacing: Int = ctx.dp2pixel(8)

    /** 点击事件 */
    private var itemClickListener: ((position: Int, view: View, data: TemplateGroup) -> Unit)? = null

    /** 动画监听 */
    internal var animListener: ((Float) -> Unit)? = null

    /** 是否展开 */
    private var expanded: Boolean = false

    /** 展开高度 */
    private var expandedHeight: Int? = null

    /** 折叠高度 */
    private var collapsedHeight: Int? = null

    /** 动画高度 */
    private var animatedHeight: Int? = null

    /** 折叠时显示的行数 */
    private var maxLines = 3

    /**
     * When true, children never wrap: measure and layout keep them on one row even past the
     * available width, and the line count stays at 1.
     */
    var singleLine = false

    /** 拉取到的数据 */
    private val datas = ArrayList<TemplateGroup>()

    /**
     * Views created so far, kept by index so rebuildItems can reuse them; entries beyond the data
     * are detached from the layout rather than dropped from this list.
     */
    private val itemViews = ArrayList<View>()

    /**
     * The spacing fields are initialised before this runs, so their dp values serve as fallbacks
     * when the XML omits an attribute.
     */
    init {
        loadAttributes(context, attrs)
    }

    fun isExpended(): Boolean {
        return expanded
    }

    private fun setExpend(expend: Boolean) {
        expanded = expend
    }

    /**
     * Before the first measure both heights fall back to 0, and with no collapsed height recorded
     * expandedHeight is compared with itself, so either way the result is false.
     */
    fun isOverflowing(): Boolean {
        val expandHeight = expandedHeight ?: 0
        val collapseHeight = collapsedHeight ?: expandHeight
        return expandHeight > collapseHeight
    }

    /**
     * Created on first use with a placeholder 0..0 range; animateExpend sets the real range before
     * each start.
     */
    private val expendAnim by lazy {
        ValueAnimator.ofInt(0, 0).apply {
            addUpdateListener {
                animatedHeight = it.animatedValue as Int
                // Maps the current height to 0..1 between the two heights, e.g. collapsed 200,
                // expanded 400, value 300 gives 0.5; collapsing runs from 1 down to 0.
                val progress = ((animatedHeight!!-collapsedHeight!!).toFloat())/(expandedHeight!!-collapsedHeight!!)
                animListener?.invoke(progress)
                // Clearing animatedHeight on the final frame hands the height back to the expanded
                // flag in onMeasure.
                if (it.animatedFraction >= 1f) animatedHeight = null
                // Goes to the parent's requestLayout because this class's own override does
                // nothing.
                super@FlowExpendLayout.requestLayout()
            }
            duration = 250
        }
    }

    private fun loadAttributes(ctx: Context, attrs: AttributeSet) {
        val typedArray = ctx.theme.obtainStyledAttributes(attrs, R.styleable.FlowLayout, 0, 0)
        //行间距，默认12dp
        lineSpacing = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_lineSpacing, lineSpacing)
        //item间距，默认8dp
        itemSpacing = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_itemSpacing, itemSpacing)
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        // With an UNSPECIFIED width the limit is Int.MAX_VALUE, so children never wrap on width.
        val widthAvailableSize =
            if (widthSpecMode == MeasureSpec.AT_MOST || widthSpecMode == MeasureSpec.EXACTLY) widthSpecSize else Int.MAX_VALUE //自适应宽度计算的话，宽度为无限大
        val realWidthAvailableSize = widthAvailableSize - paddingRight //可用宽度减去右边距
        var cursorStartX = paddingLeft //当前游标x开始坐标
        var cursorStartY = paddingTop
        // Holds the bottom of the most recently placed child, and the next row starts lineSpacing
        // below that bottom.
        var currentLineHeight = paddingTop //当前行高度
        var realAvailableWidth = 0 //可用宽度

        var lines = 1

        val childCount = childCount
        for (childIndex in 0 until childCount) {
            val childView = getChildAt(childIndex)
            if (childView.visibility == View.GONE) {
                continue
            }
            measureChild(childView, widthMeasureSpec, heightMeasureSpec) //测量子view
            var childMarginLeft = 0
            var childMarginRight = 0
            //获取子view边距
            if (childView.getLayoutParams() != null && childView.getLayoutParams() is MarginLayoutParams) {
                val marginLayoutParams = childView.getLayoutParams() as MarginLayoutParams
                childMarginLeft = marginLayoutParams.leftMargin
                childMarginRight = marginLayoutParams.rightMargin
            }

            //计算是否需要换行
            val needToNextLine = (cursorStartX + childMarginLeft + childView.measuredWidth) > realWidthAvailableSize
            if (needToNextLine && singleLine.not()) {
                //换行
                cursorStartX = paddingLeft
                cursorStartY = currentLineHeight + lineSpacing
                lines++
            }
            //处理左右边距
            val left = cursorStartX + childMarginLeft
            val right = left + childView.measuredWidth //item 右边坐标 = 左边坐标 + 宽度
            val bottom = cursorStartY + childView.measuredHeight //item 下边坐标 = 上边坐标 + 高度
            if (right > realAvailableWidth) {
                realAvailableWidth = right
            }
            // Takes the bottom of the last child placed, so in a row of mixed heights the last
            // child decides where the next row starts.
            currentLineHeight = bottom //当前行高度
            cursorStartX += childMarginLeft + childMarginRight + childView.measuredWidth + itemSpacing //当前游标x坐标
            if (childIndex == childCount - 1) realAvailableWidth += childMarginRight //最后一个item，右边距
            // Each child placed on row maxLines overwrites collapsedHeight, leaving the bottom of
            // that row's last child; with fewer rows this pass does not write it.
            if(lines==maxLines){
                collapsedHeight = currentLineHeight
            }
        }

        var resultWidth = 0
        var resultHeight = 0
         val wrapContentWith = realAvailableWidth + paddingRight
         val wrapContentHeight = currentLineHeight + paddingBottom

        // Bottom padding is added to collapsedHeight only while collapsed.
        expandedHeight = wrapContentHeight
        if(collapsedHeight!=null && !expanded)collapsedHeight = collapsedHeight!! + paddingBottom

        //计算自适应宽度
        resultWidth = resolveSize(widthSpecSize, widthMeasureSpec, wrapContentWith)
        //计算自适应高度
        if (animatedHeight == null){
            // When collapsed with no recorded collapsed height, the full content height is used.
            resultHeight = resolveSize(heightSpecSize, heightMeasureSpec, if (expanded) wrapContentHeight else collapsedHeight?:wrapContentHeight)
        } else {
            // While an animation runs, animatedHeight decides the height.
            resultHeight = resolveSize(heightSpecSize, heightMeasureSpec, animatedHeight!!)
        }
        setMeasuredDimension(resultWidth, resultHeight) //设置当前view大小
    }

    /**
     * AT_MOST clamps the content size to the spec, EXACTLY keeps the spec, and UNSPECIFIED takes
     * the content size, e.g. AT_MOST 300 with content 450 gives 300.
     */
    private fun resolveSize(sizeSpecSize: Int, measureSpec: Int, wrapContentSize: Int): Int {
        var result = sizeSpecSize
        when (View.MeasureSpec.getMode(measureSpec)) {
            View.MeasureSpec.AT_MOST -> result =
                if (wrapContentSize > sizeSpecSize) sizeSpecSize else wrapContentSize
            View.MeasureSpec.EXACTLY -> {}
            View.MeasureSpec.UNSPECIFIED -> result = wrapContentSize
            else -> {}
        }
        return result
    }

    /**
     * Repeats onMeasure's wrapping walk with start/end margins, so placements follow the measured
     * rows; rows below the collapsed height are still laid out, beyond the view's measured height.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        if (childCount == 0) {
            return
        }
        val rtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL
        val paddingStart = if (rtl) paddingRight else paddingLeft
        val paddingEnd = if (rtl) paddingLeft else paddingRight
        // The wrap limit is measured from the start side; in RTL, positions are computed as if
        // left to right and then mirrored.
        val width = (r - l) - paddingEnd
        var cursorStartX = paddingStart //当前x轴游标左边
        var cursorStartY = paddingTop //当前y轴游标上边
        var currentLineHeight = paddingTop //当前行高度
        for (childIndex in 0 until childCount) {
            val childView = getChildAt(childIndex)
            if (childView.visibility == View.GONE) {
                continue
            }
            var childMarginStart = 0
            var childMarginEnd = 0
            //获取子view边距
            if (childView.getLayoutParams() != null && childView.getLayoutParams() is MarginLayoutParams) {
                val marginLayoutParams = childView.getLayoutParams() as MarginLayoutParams
                childMarginStart = MarginLayoutParamsCompat.getMarginStart(marginLayoutParams)
                childMarginEnd = MarginLayoutParamsCompat.getMarginEnd(marginLayoutParams)
            }
            if (!singleLine && cursorStartX + childMarginStart + childView.measuredWidth > width) { //换行
                cursorStartX = paddingStart //x轴游标移动到行开始
                cursorStartY = currentLineHeight + lineSpacing //y轴游标移动到下一行
            }

            //处理左右边距
            val left = cursorStartX + childMarginStart
            //处理上下边距
            val top = cursorStartY
            val right = left + childView.measuredWidth //item 右边坐标 = 左边坐标 + 宽度
            val bottom = top + childView.measuredHeight //item 下边坐标 = 上边坐标 + 高度

            currentLineHeight = bottom //当前行高度

            if (rtl) {
                // Mirrors the x range about the view width, e.g. width 1000, child at 20..120
                // is placed at 880..980.
                childView.layout((r - l) - right, top, (r - l) - left, bottom)
            } else {
                childView.layout(left, top, right, bottom)
            }

            cursorStartX += childMarginStart + childMarginEnd + childView.measuredWidth + itemSpacing //当前游标x坐标
        }
    }

    /**
     * Appends to any earlier data rather than replacing it, then rebuilds the views.
     */
    fun setData(data: List<TemplateGroup>) {
        datas.addAll(data)
        rebuildItems()
    }

    private fun rebuildItems(){
        // 先把已有的，绑定数据显示
        val count = datas.size.coerceAtLeast(itemViews.size)
        for (i in 0 until count) {
            val itemView = itemViews.getOrNull(i)?: createItemView().also { itemViews.add(it) }
            // The click listener reads this index to look up datas.
            itemView.setTag(R.id.tag_extra, i)
            val itemData = datas.getOrNull(i)
            if (itemData == null) {
                (itemView.parent as? ViewGroup)?.removeView(itemView)
            } else {
                // Only detached views are added; views already attached are just rebound.
                if(itemView.parent == null) addView(itemView)
                bindItem(itemView, itemData)
            }
            itemView.setOnClickListener(clickListener)
        }
        super.requestLayout()
    }

    //绑定数据
    private fun bindItem(itemView: View, itemData: TemplateGroup) {
        val tvContent = itemView.findViewById<TextView>(R.id.tvContent)
        tvContent.text = itemData.name
    }

    //创建view
    private fun createItemView(): View {
        return LayoutInflater.from(context).inflate(R.layout.item_search, this, false)
    }

    //条目点击事件
    private val clickListener = OnClickListener {
        // Views without an Int tag are ignored.
        val pos = it.getTag(R.id.tag_extra) as? Int
        if(pos!=null)itemClickListener?.invoke(pos, it, datas[pos])
    }

    /**
     * 展开和折叠
     *
     * @param expand 是否展开
     */

    fun animateExpend(expand: Boolean){
        // Ignores the call while an animation runs, when already in the requested state, or before
        // a measure has recorded both heights.
        if(expendAnim.isRunning) return
        if(expanded == expand) return
        if(collapsedHeight == null)return
        if(expandedHeight == null)return
        // The flag changes before the animation starts, so the height onMeasure picks once
        // animatedHeight clears matches the new state.
        setExpend(expand)
        if(expand){
            expendAnim.setIntValues(collapsedHeight?:0, expandedHeight?:0)
        } else {
            expendAnim.setIntValues(expandedHeight?:0, collapsedHeight?:0)
        }
        expendAnim.start()
    }

    fun setOnItemClickListener(itemClick: ((position: Int, view: View, data: TemplateGroup) -> Unit)? = null) {
        itemClickListener = itemClick
    }

    // 布局只通过 super.requestLayout() 显式刷新
    override fun requestLayout() {
    }
}
