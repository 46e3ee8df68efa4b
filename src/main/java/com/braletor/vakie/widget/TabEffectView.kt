/*
 * Shows template groups as tabs in a horizontal scroller with two rows. setData rebuilds both rows
 * from the list, alternating items between them, and then marks one tab as selected. viewList
 * keeps every tab view in data order, so a position from setCurrent or from a click maps straight
 * to dataList. Clicks are passed on by index to the listener given to setOnItemClickListener.
 */
package com.braletor.vakie.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.braletor.vakie.app.R
import com.braletor.vakie.bean.TemplateGroup

class TabEffectView : HorizontalScrollView {

    private var onItemClickListener: OnTabClickListener? = null
    val viewList = mutableListOf<View>()
    var dataList: List<TemplateGroup> = emptyList()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.view_tabeffect_view, this, true)
        disableScrollBar()
    }

    private fun disableScrollBar() {
        isHorizontalScrollBarEnabled = false

    }

    fun setData(templateGtoupList: List<TemplateGroup>,position: Int) {
        dataList = templateGtoupList
         findViewById<LinearLayout>(R.id.llTop).removeAllViews()
         findViewById<LinearLayout>(R.id.llBottom).removeAllViews()
         viewList.clear()
        // Even indices go to the top row and odd ones to the bottom. Five groups put 0, 2 and 4 on
        // top and 1 and 3 below, while viewList stays in order 0 to 4.
        templateGtoupList.forEachIndexed { index, templateGroup ->
            val itemView = createItemView(index, templateGroup.name)
            if (index % 2 == 0 ) {
                findViewById<LinearLayout>(R.id.llTop).addView(itemView)
            } else {
                findViewById<LinearLayout>(R.id.llBottom).addView(itemView)
            }
            viewList.add(itemView)

        }
        setCurrent(position)
    }

    private fun createItemView(index: Int, s: String): View {
        return View.inflate(context, R.layout.item_template_group_top, null).also {
            it.findViewById<TextView>(R.id.tvContent)?.text = s
            it.setOnClickListener {
                // The index is captured when the view is created, and clicks made before a
                // listener is set are dropped.
                onItemClickListener?.onTabClick(index)
            }
        }
    }

    fun setOnItemClickListener(listener: OnTabClickListener){
        this.onItemClickListener = listener
    }

    fun setCurrent(position: Int) {
        viewList.forEach { it.isSelected = false }
        // An out-of-range position only clears the selection and does not scroll.
        viewList.getOrNull(position)?.let {
            it.isSelected = true
            val locations = IntArray(2)
            it.getLocationInWindow(locations)
            if(isPositionInWindow()){
                return // 可见区域不在窗口左上角时不滚动
            }
            // x is the tab's offset inside its row, so the scroller moves that tab to its left
            // edge. A tab at x 0 with a position under 8 resets the scroll to the start.
            if(it.x.toInt() != 0){
                scrollTo(it.x.toInt(), 0)
            }
            if(position < 8 && it.x.toInt() == 0){
                scrollTo(0, 0)
            }
        }
    }

    protected fun isPositionInWindow(): Boolean{
        val globalVisibleRect = Rect()
        getGlobalVisibleRect(globalVisibleRect)
        // The visible rect is in global coordinates, so only a rect that starts at 0,0 returns
        // false.
        return globalVisibleRect.left != 0 || globalVisibleRect.top != 0
    }

    interface OnTabClickListener {
        fun onTabClick( position: Int )
    }
}
