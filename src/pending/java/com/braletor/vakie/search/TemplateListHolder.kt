/*
 * Keeps app-wide template list state and the current data loader in a singleton. A null list is
 * stored as empty. A new loader is stored and runs immediately only when showLoading is true.
 * Extra items are stored and passed to the loading callback if one is set.
 */
package com.braletor.vakie.search

import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.utils.loading.ItemsCallback

object TemplateListHolder {
    private var templateList: List<TemplateInfo> = ArrayList()
    private var moreTemplateList: List<TemplateInfo> = ArrayList()
    private var loadingView: ItemsCallback? = null
    private var loadDataMethod: (() -> Unit)? = null

    fun setTemplateList(list: List<TemplateInfo>?) {
        templateList = if (list == null) ArrayList() else list
    }

    fun setCurrentLoadDataMethod(
        method: (() -> Unit)?,
        showLoading: Boolean
    ) {
        loadDataMethod = method
        if (showLoading) {
            method?.invoke()
        }
    }

    fun setMoreData(data: List<TemplateInfo>) {
        moreTemplateList = data
        loadingView?.onItems(data)
    }
}
