/*
 * Load-more footer that inflates its own layout and switches between two looks by an integer
 * state. A state of 0 shows the spinner with a loading message; any other value hides the spinner
 * and shows a no-more-content message. The state is written into a SavedState parcel on save and
 * reapplied on restore.
 */
package com.braletor.vakie.utils.loading

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.braletor.vaki.utils.R

class LoadingView
@JvmOverloads
constructor(context: Context)
	: LoadMoreVisibleFrameLayout(context, null) {

	private val ivLoadingLazy: Lazy<View> = lazy {
		findViewById<View>(R.id.ivLoading)
	}

	private val ivLoading: View get() = ivLoadingLazy.value

	override fun onSaveInstanceState(): Parcelable? {

		val parcelable = super.onSaveInstanceState()!!

		return SavedState(parcelable).apply {
			this.state = this@LoadingView.state
		}

	}

	override fun onRestoreInstanceState(state: Parcelable?) {
		// Assumes the parcel came from this view's onSaveInstanceState; any other type fails the
		// cast.
		val savedState = state as SavedState
		super.onRestoreInstanceState(savedState.superState)
		this.state = savedState.state
		setLoadingState(this.state)
	}

	private var state = 0

	fun setLoadingState(newState: Int) {
		// The state is stored before the view check, so it is still saved even if the notice view
		// is not found.
		this.state = newState
		if ((findCachedView(R.id.tvNotice) as TextView?) == null) {
			return
		}
		if (state == 0) {
			(findCachedView(R.id.tvNotice) as TextView).text = "加载中..."
			ivLoading.visibility = View.VISIBLE
		} else {
			(findCachedView(R.id.tvNotice) as TextView).text = "没有更多内容了"
			ivLoading.visibility = View.GONE
		}
	}

	init {
		val inflater = LayoutInflater.from(context)
		inflater.inflate(R.layout.view_load_more, this, true)
	}

	class SavedState : BaseSavedState {
		var state = 0

		constructor(superState: Parcelable) : super(superState)

		private constructor(pin: Parcel) : super(pin) {
			state = pin.readInt()
		}

		/**
		 * The state int is written after the base fields and is read back in the same order by the
		 * private constructor.
		 */
		override fun writeToParcel(out: Parcel, flags: Int) {
			super.writeToParcel(out, flags)
			out.writeInt(state)
		}

		companion object {
			@JvmField
			val CREATOR: Creator<SavedState?> = object : Creator<SavedState?> {
				override fun createFromParcel(pin: Parcel): SavedState? {
					return SavedState(pin)
				}

				override fun newArray(size: Int): Array<SavedState?>? {
					return arrayOfNulls(size)
				}
			}
		}
	}

	// Same lookup as the parent's version, but with its own map, since the parent's map is
	// private.
	override fun findCachedView(id: Int): View? {
		if (viewCache6 == null) {
			viewCache6 = HashMap()
		}

		var view = viewCache6?.get(id)
		if (view == null) {
			view = findViewById(id)
			viewCache6?.put(id, view)
		}

		return view
	}

	private var viewCache6: HashMap<Int, View?>? = null

}
