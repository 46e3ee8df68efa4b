/*
 * Shares one PublishSubject of finish flags between the export screen, which pushes true into it
 * after an error, and observers that get a stream bound to a view and an RxLifeHelper tag. When an
 * observed stream completes or fails, the subject is set to null, and the next observeFinish call
 * then makes a new one.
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

object FinishPublisher {
    fun getFinishSubject(): PublishSubject<Boolean>? {
        return finishSubject
    }

    fun setFinishSubject(finishSubject: PublishSubject<Boolean>?) {
        FinishPublisher.finishSubject = finishSubject
    }

    /**
     * Volatile, so a subject that is cleared or replaced on one thread is seen by the others.
     */
    @Volatile
    private var finishSubject: PublishSubject<Boolean>? = PublishSubject.create()

    /**
     * Observes finish events bound to [attachView].
     *
     * @param eventTag filter tag for [RxLifeHelper], "finish_video_make" when null
     */
    @JvmStatic
    fun observeFinish(attachView: View, eventTag: kotlin.String?): Observable<Boolean> {
        // A null tag falls back to the default, so the stream is always disposed and filtered by a
        // concrete tag.
        val eventTag = eventTag ?: "finish_video_make"
        RxLifeHelper.disposeTag(eventTag)
        if (getFinishSubject() == null) {
            setFinishSubject(PublishSubject.create())
        }
        return getFinishSubject()!!.untilDetach(attachView)
            .doOnComplete(ResetOnFinish)
            .doOnError(ResetOnError)
            .compose(RxLifeHelper.bindFilterTag(eventTag))
    }

    /** Clears [finishSubject] once the observation ends.  */
    private object ResetOnFinish : Action {
        @Throws(Exception::class)
        override fun run() {
            setFinishSubject(null)
        }

    }

    /** Clears [finishSubject] on an error.  */
    private object ResetOnError : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            setFinishSubject(null)
        }

    }
}
