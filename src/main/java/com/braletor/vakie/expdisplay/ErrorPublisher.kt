/*
 * Holds one shared PublishSubject through which export errors are broadcast to observers. The
 * export screen pushes errors into whatever subject is current, and observeError hands out a
 * stream over it that is bound to a view and an RxLifeHelper tag. When that stream completes or
 * fails, the subject is set to null, and the next observeError call creates a fresh one.
 */
package com.braletor.vakie.expdisplay

import android.view.View
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import com.braletor.vakie.utils.untilDetach
import com.velnonex.rxlifehelper.RxLifeHelper
import kotlin.jvm.JvmStatic

object ErrorPublisher {
    /**
     * Volatile, so a subject that is replaced or cleared on one thread is seen by the others.
     */
    @Volatile
    private var errorSubject: PublishSubject<Throwable>? = PublishSubject.create()
    fun getErrorSubject(): PublishSubject<Throwable>? {
        return errorSubject
    }

    fun setErrorSubject(errorSubject: PublishSubject<Throwable>?) {
        ErrorPublisher.errorSubject = errorSubject
    }

    /**
     * Observes export errors bound to [attachView].
     *
     * @param eventTag filter tag for [RxLifeHelper]
     */
    @JvmStatic
    fun observeError(attachView: View, eventTag: String? = "error_from_video_make"): Observable<Throwable> {
        RxLifeHelper.disposeTag(eventTag)
        // A subject cleared by an earlier completion or error is replaced here, so the returned
        // stream never starts from null.
        if (errorSubject == null) {
            errorSubject = PublishSubject.create()
        }
        return errorSubject!!.untilDetach(attachView)
            .doOnComplete(ResetOnFinish)
            .doOnError(
                ResetOnError
            )
            .compose(RxLifeHelper.bindFilterTag(eventTag))
    }

    /** Clears [errorSubject] once the observation ends.  */
    private object ResetOnFinish : Action {
        @Throws(Exception::class)
        override fun run() {
            setErrorSubject(null)
        }
    }

    /** Clears [errorSubject] on an error.  */
    private object ResetOnError : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            setErrorSubject(null)
        }
    }
}
