package com.braletor.vakie.expdisplay

import android.view.View
import b.a.d.a_2
import b.a.d.f
import b.a.i.b_2
import b.a.k
import com.braletor.vakie.utils.untilDetach
import com.velnonex.rxlifehelper.RxLifeHelper
import kotlin.jvm.JvmStatic

/**
 * Shared across the process. The subject is set to null when an observation ends or fails, and
 * recreated by the next observeFinish call. Events sent while it is null are dropped by the
 * callers' ?. checks.
 */
object FinishPublisher {
    fun getFinishSubject(): b_2<Boolean>? {
        return finishSubject
    }

    fun setFinishSubject(finishSubject: b_2<Boolean>?) {
        FinishPublisher.finishSubject = finishSubject
    }

    @Volatile
    private var finishSubject: b_2<Boolean>? = b_2.a()

    /**
     * Observes finish events bound to [attachView].
     *
     * @param eventTag filter tag for [RxLifeHelper], "finish_video_make" when null
     */
    @JvmStatic
    fun observeFinish(attachView: View, eventTag: kotlin.String?): k<Boolean> {
        // Falls back to "finish_video_make" for a null tag.
        val eventTag = eventTag ?: "finish_video_make"
        RxLifeHelper.b(eventTag)
        if (getFinishSubject() == null) {
            setFinishSubject(b_2.a())
        }
        return getFinishSubject()!!.untilDetach(attachView)
            .c(ResetOnFinish)
            .a(ResetOnError)
            .a(RxLifeHelper.bindFilterTag(eventTag))
    }

    /** Clears [finishSubject] once the observation ends.  */
    private object ResetOnFinish : a_2 {
        @Throws(Exception::class)
        override fun a() {
            setFinishSubject(null)
        }

    }

    /** Clears [finishSubject] on an error.  */
    private object ResetOnError : f<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            setFinishSubject(null)
        }

    }
}
