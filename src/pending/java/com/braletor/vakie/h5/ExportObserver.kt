/*
 * Finishes the given activity whenever a value arrives, whether true or false. The subscribe,
 * error and complete callbacks do nothing, so an error leaves the activity open.
 */
package com.braletor.vakie.h5

import androidx.fragment.app.FragmentActivity
import b.a.b.b_2
import b.a.q

class ExportObserver constructor(private val act: FragmentActivity) : q<Boolean> {

    override fun onNext(t: Boolean) {
        if (t) {
            finishActivity(true)
        } else {
            finishActivity(false)
        }
    }

    override fun onSubscribe(d: b_2) { }

    override fun onError(e: Throwable) { }

    override fun onComplete() { }

    private fun finishActivity(success: Boolean) {
        act.finish()
    }
}
