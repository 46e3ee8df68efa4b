/*
 * Frame layout that hides itself unless the enclosing list has content scrolled away above it.
 * When attached, it walks up to the nearest RecyclerView ancestor and subscribes to its scroll
 * events. Each scroll makes it VISIBLE if the list can still scroll up and INVISIBLE otherwise,
 * and detaching unsubscribes. It also memoizes findViewById results by id.
 */
package com.braletor.vakie.utils.loading

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import androidx.core.widget.ListViewCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.HashMap

open class LoadMoreVisibleFrameLayout constructor(
		ctx: Context, attributeSet: AttributeSet?)
	: FrameLayout(ctx, attributeSet) {

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()

		attachScrollListener()

	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		recyclerView?.removeOnScrollListener(scrollListener)
	}

	private fun attachScrollListener() {
		var vp = parent as? ViewGroup
		while (true) {
			if (vp == null) {
				break
			} else if (vp !is RecyclerView) {
				vp = vp.parent as? ViewGroup
			} else {
				break
			}

		}

		recyclerView = vp as?RecyclerView

		// Removing first keeps a repeated attach from registering the same listener twice.
		recyclerView?.removeOnScrollListener(scrollListener)
		recyclerView?.addOnScrollListener(scrollListener)

	}

	private var recyclerView: RecyclerView? = null

	private inner class ScrollVisibilityListener : RecyclerView.OnScrollListener() {
		override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
			if (canScroll(recyclerView)) {
				setVisibility(View.VISIBLE)
			} else {
				// INVISIBLE keeps the layout space, so the list does not shift when this view
				// hides.
				setVisibility(View.INVISIBLE)
			}
		}

		fun canScroll(vp: View?) :Boolean{
			if (vp == null) {
				return false
			} else if (vp is ListView) {
				return ListViewCompat.canScrollList(vp, -1)
			} else {
				return vp.canScrollVertically(-1)
			}
		}

		override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
			super.onScrollStateChanged(recyclerView, newState)
		}
	}

	private val scrollListener = ScrollVisibilityListener()

	open fun findCachedView(id: Int) : View?{

		if (viewCache == null) {
			viewCache = HashMap()
		}

		var view = viewCache?.get(id)
		// A stored null looks the same as a miss, so ids that resolve to null are searched again
		// on every call.
		if (view == null) {
			view = findViewById(id)
			viewCache?.put(id, view)
		}

		return view

	}

	private var viewCache : HashMap<Int, View?>? = null

}
