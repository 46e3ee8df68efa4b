/*
 * Supplies the load-more footer used with the BRVAH adapter library. It inflates one layout and
 * hands the base class that layout's child view for each of the four footer states (loading,
 * complete, end, failed), each looked up by id in the holder.
 */
package com.braletor.vakie.utils.loading

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.braletor.vaki.utils.R

class BrvahLoadMoreView : BaseLoadMoreView() {
	override fun getRootView(parent: ViewGroup): View {
		return parent.getItemView(R.layout.layout_brvah_quick_view_load_more)
	}


	override fun getLoadingView(holder: BaseViewHolder):
			View {
		return holder.getView<View>(R.id.load_more_loading_view)
	}

	override fun getLoadComplete(holder: BaseViewHolder): View {
		return holder.getView<View>(R.id.load_more_load_complete_view)
	}

	override fun getLoadEndView(holder: BaseViewHolder): View {
		return holder.getView<View>(R.id.load_more_load_end_view)
	}

	override fun getLoadFailView(holder: BaseViewHolder): View {
		return holder.getView<View>(R.id.load_more_load_fail_view)
	}


}
