/*
 * Sends the device ids to the change deep link report API and turns the reply into a LinkInfo for
 * the caller. The request runs on the IO scheduler and the observer runs on the main thread, so
 * the callback always arrives on the main thread.
 */
package com.dordeno.mediasource.link.a

import com.dordeno.mediasource.link.IQuLinkCallback
import com.dordeno.mediasource.link.LinkInfo
import com.dordeno.mediasource.link.request.LinkType
import com.dordeno.mobile.platform.report.api.ReportApiRequests
import com.dordeno.mobile.platform.report.api.model.ChangeLinkResponse
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.json.JSONObject

internal object ChangeLinkReporter {

    fun handleChangeLink(adid: String?, oaid: String?, callback: IQuLinkCallback) {
        val para = JSONObject()
        // Null ids are left out, so passing both as null sends an empty JSON object.
        adid?.let {
            para.put("adid", adid)
        }
        oaid?.let {
            para.put("oaid", oaid)
        }
        ReportApiRequests.changeDeepLink(para)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ChangeLinkObserver(callback))
    }

    private class ChangeLinkObserver(private val callback: IQuLinkCallback) : Observer<ChangeLinkResponse> {
        override fun onComplete() {
        }

        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(t: ChangeLinkResponse) {
            // A reply counts as success only when success is set and data is present; otherwise
            // the caller gets false and null.
            if (t.success && t.data != null) {
                val linkInfo = LinkInfo(LinkType.CHANGE)
                linkInfo.todoCode = t.data.todocode
                linkInfo.todoContent = t.data.todocontent
                linkInfo.extraStr = t.data.extra
                callback.onResult(true, linkInfo)
            } else {
                callback.onResult(false, null)
            }
        }

        /**
         * Network or parsing failures reach the caller as false with no LinkInfo.
         */
        override fun onError(e: Throwable) {
            e.printStackTrace()
            callback.onResult(false, null)
        }
    }
}
