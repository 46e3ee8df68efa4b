/*
 * Keeps the current search results, a suggestion list and a retry callback in process-wide state.
 * Updating the results replaces the stored list and, when a DataCallback is set, passes the new
 * list to its onDataReady.
 */
package com.braletor.vakie.search

import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.utils.loading.DataCallback

object SearchResultHolder {
    private var resultList: List<TemplateInfo> = mutableListOf()
    // 联想搜索列表
    private var suggestList: List<TemplateInfo> = mutableListOf()
    private var loadingView: DataCallback?=null
    private var retryAction: (() -> Unit)? = null


    fun setSuggestList(list: List<TemplateInfo>?) {
        suggestList = list ?: mutableListOf()
    }

    fun updateResultList(it: List<TemplateInfo>) {
        resultList = it
        loadingView?.onDataReady(resultList)
    }


    /**
     * The callback is stored even when null, replacing any earlier one. With trigger true the
     * stored callback runs at once, so passing null with true does nothing.
     */
    fun setRetryAction(callback: (() -> Unit)?, trigger: Boolean) {
        retryAction = callback
        if (trigger) {
            retryAction?.invoke()
        }
    }

}
