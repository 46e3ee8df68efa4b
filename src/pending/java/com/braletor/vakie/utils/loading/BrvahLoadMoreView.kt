package com.braletor.vakie.utils.loading

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.braletor.vaki.utils.R

/**
 * Inflates layout_brvah_quick_view_load_more; each override below returns one of its loading,
 * complete, end or fail views by id.
 */
class BrvahLoadMoreView : com.chad.library.adapter.base.d.a_2() {
	override fun a(parent: ViewGroup): View {
		return com.chad.library.adapter.base.f.a_2.a(parent, R.layout.layout_brvah_quick_view_load_more)
	}


	override fun a(holder: BaseViewHolder):
			View {
		return holder.getView<View>(R.id.load_more_loading_view)
	}

	override fun b(holder: BaseViewHolder): View {
		return holder.getView<View>(R.id.load_more_load_complete_view)
	}

	override fun c(holder: BaseViewHolder): View {
		return holder.getView<View>(R.id.load_more_load_end_view)
	}

	override fun d(holder: BaseViewHolder): View {
		return holder.getView<View>(R.id.load_more_load_fail_view)
	}


}
