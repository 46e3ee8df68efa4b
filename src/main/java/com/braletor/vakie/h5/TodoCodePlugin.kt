package com.braletor.vakie.h5

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import com.braletor.vakie.bean.TodoEnvelope
import com.braletor.vakie.router.TemplateExportMgr
import com.braletor.vakie.router.TodoExecutor
import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation
import com.elnerex.mobile.h5api.api.H5ActionFilter
import com.elnerex.mobile.h5api.api.H5Event
import com.elnerex.mobile.h5api.api.H5Plugin
import com.elnerex.mobile.h5core.ui.H5Activity
import org.json.JSONObject

@H5ActionFilterAnnotation(actions = ["useTodoCode"])
class TodoCodePlugin : H5Plugin {
    override fun getFilter(filter: H5ActionFilter) {
    }

    override fun onRelease() {
    }

    override fun interceptEvent(event: H5Event): Boolean {
        return false
    }

    override fun handleEvent(event: H5Event): Boolean {
        if (ACTION_USE_TODOCODE == event.action) {
            val todoEnvelop = TodoEnvelope.fromH5Json<Any>(event.param.optJSONObject("todocode"))
            // If the executor handles nothing, the page gets result false at once. Otherwise
            // the result comes later, through the activity result.
            val havaProcess = TodoExecutor.execute(event.activity, todoEnvelop, REQUEST_CODE)
            if (!havaProcess) {
                val ret = JSONObject()
                ret.put("result", false)
                event.sendBack(ret)
            } else {
                (event.activity as H5Activity).setPageListener(ActivityResultListener(event))
            }
        }

        //Observable register
        register(event.activity)

        // The event counts as handled even when its action did not match.
        return true
    }

    /**
     * A null activity means nothing is subscribed, and no error is raised.
     */
    private fun register(activity: FragmentActivity?) {
        if (activity != null) {
            TemplateExportMgr.router
                .registerVideoMakeObservable(activity.window.decorView, CODE)
                .subscribe(FinishOnSuccessObserver(activity))
        }
    }

    class FinishOnSuccessObserver(private val activity: FragmentActivity) : Observer<Boolean> {
        override fun onSubscribe(d: Disposable) {
        }

        /**
         * Any emitted value, true or false, finishes the activity. Errors and completion are
         * ignored.
         */
        override fun onNext(t: Boolean) {
            activity.finish()
        }

        override fun onError(e: Throwable) {
        }

        override fun onComplete() {
        }

    }

    class ActivityResultListener(private val event: H5Event) : H5Activity.PageListener {
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // The request code is matched; the result is true only when resultCode is RESULT_OK.
            // Data is ignored.
            if (requestCode == REQUEST_CODE) {
                val ret = JSONObject()
                ret.put("result", resultCode == Activity.RESULT_OK)
                event.sendBack(ret)
            }
        }

    }

    companion object {
        /**
         * The execute call and the listener's check must use this same value, or results never
         * reach the page.
         */
        private const val REQUEST_CODE = 1324
        /**
         * This is the public key passed with the decor view when the observable is registered.
         */
        const val CODE = "HyBird"
        private const val ACTION_USE_TODOCODE = "useTodoCode"
    }
}
