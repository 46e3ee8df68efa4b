/*
 * Reacts to a successful template request by opening a preview through the router, passing along
 * the activity supplied at construction, which may be null.
 */
package com.braletor.vakie.detail

import androidx.fragment.app.FragmentActivity
import com.braletor.vakie.bean.RequestCommon
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.utils.rx.SimpleSingleObserver
import kotlin.collections.listOf

internal class TemplateLoadCallback(
    private val router: TemplateDetailRouterImpl,
    private val activity: FragmentActivity?
) : SimpleSingleObserver<RequestCommon<TemplateInfo>>() {
    override fun onSuccess(response: RequestCommon<TemplateInfo>) {
        // A response without data is ignored, so no preview opens.
        if (response.data != null) {
            router.launchPreview(activity, listOf(response.data), null, 0)
        }
    }
}
