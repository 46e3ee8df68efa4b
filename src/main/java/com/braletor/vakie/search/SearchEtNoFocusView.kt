/*
 * Shows a search box that cannot be typed into and opens SearchActivity when tapped.
 * onInterceptTouchEvent always returns true, so touches go to this layout's click listener instead
 * of the EditText. requestFocus always refuses focus.
 */
package com.braletor.vakie.search

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView

class SearchEtNoFocusView : SearchEtView {

    /**
     * Runs after SearchEtView's constructor has inflated view_search, so these lookups find their
     * views.
     */
    init {
        setOnClickListener({
            SearchActivity.start(context)
        })
        val etSearch = findViewById<EditText>(R.id.et_search)
        etSearch.alpha = 0.3f
        etSearch.gravity = Gravity.CENTER
        findViewById<View>(R.id.iv_search).visibility = GONE
        //复用clear位置，当做搜索ico显示
        val ivCLear = findViewById<ImageView>(R.id.iv_clear)
        ivCLear.setImageResource(R.drawable.icon_common_search)
        ivCLear.visibility = VISIBLE
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        return false
    }
}
