package com.dordeno.mediasource.link.request

import b.a.b.b_2
import b.a.q
import com.dordeno.mediasource.link.LinkCallback
import com.dordeno.mediasource.link.LinkResult
import com.dordeno.mobile.platform.report.api.ReportApiProxy
import com.dordeno.mobile.platform.report.api.model.ChangeLinkResponse
import org.json.JSONObject

/**
 * Ad info report
 */
object AdInfoReporter {
    fun reportAdIds(adid: String?, oaid: String?, callback: LinkCallback) {
        val json = JSONObject()
        adid?.let {
            json.put("adid", it)
        }
        oaid?.let {
            json.put("oaid", it)
        }

        ReportApiProxy.requestChangeLink(json)
            .b(b.a.h.a_2.b())
            .a(b.a.a.b.a_2.a())
            .b(object : q<ChangeLinkResponse> {
                override fun onSubscribe(d: b_2) {}
                override fun onNext(changeLinkResponse: ChangeLinkResponse) {
                    handleResult(changeLinkResponse)
                }

                private fun handleResult(changeLinkResponse: ChangeLinkResponse) {
                    // Both conditions are needed; success with null data still counts as failure.
                    if (changeLinkResponse.success && changeLinkResponse.data != null) {
                        // vcmId is never set on this path, so it stays null here.
                        val result = LinkResult(LinkType.CHANGE)
                        result.setTodoCode(changeLinkResponse.data.todocode)
                        result.setTodoContent(changeLinkResponse.data.todocontent)
                        result.setExtraStr(changeLinkResponse.data.extra)
                        callback.onResult(true, result)
                    } else {
                        callback.onResult(false, null)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    callback.onResult(false, null)
                }

                override fun onComplete() {}
            })
    }
}
