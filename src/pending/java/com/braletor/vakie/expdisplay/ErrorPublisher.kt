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
 * Same lifecycle as FinishPublisher. The subject is cleared when an observation ends or fails and
 * recreated on the next observeError call.
 */
object ErrorPublisher {
    @Volatile
    private var errorSubject: b_2<Throwable>? = b_2.a()
    fun getErrorSubject(): b_2<Throwable>? {
        return errorSubject
    }

    fun setErrorSubject(errorSubject: b_2<Throwable>?) {
        ErrorPublisher.errorSubject = errorSubject
    }

    /**
     * Observes export errors bound to [attachView].
     *
     * @param eventTag filter tag for [RxLifeHelper]
     */
    @JvmStatic
    fun observeError(attachView: View, eventTag: String? = "error_from_video_make"): k<Throwable> {
        // The default applies only when the argument is omitted. An explicit null is passed
        // through as null, unlike in FinishPublisher.
        RxLifeHelper.b(eventTag)
        if (errorSubject == null) {
            errorSubject = b_2.a()
        }
        return errorSubject!!.untilDetach(attachView)
            .c(ResetOnFinish)
            .a(
                ResetOnError
            )
            .a(RxLifeHelper.bindFilterTag(eventTag))
    }

    /** Clears [errorSubject] once the observation ends.  */
    private object ResetOnFinish : a_2 {
        @Throws(Exception::class)
        override fun a() {
            setErrorSubject(null)
        }
    }

    /** Clears [errorSubject] on an error.  */
    private object ResetOnError : f<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            setErrorSubject(null)
        }
    }
}
