/*
 * Hands out one shared subject of throwables as an observable tied to a view's attached lifetime
 * and to a tag; the private objects null the shared field so a later call builds a new subject.
 */
package com.braletor.vakie.expdisplay

import android.view.View
import com.braletor.vakie.utils.untilDetach
import com.velnonex.rxlifehelper.RxLifeHelper
import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import kotlin.jvm.JvmStatic

object ErrorVideoObserver {
    /**
     * Volatile so the null written by the clearing objects is seen by the next caller on any
     * thread.
     */
    @Volatile
    internal var errorPublish: PublishSubject<Throwable>? = PublishSubject.create()

    @JvmStatic
    fun observer(
        attachView: View,
        filter: String? = "error_from_video_make"
    ): Observable<Throwable> {
        // Disposing first means a second call with the same tag ends the earlier subscription.
        RxLifeHelper.disposeTag(filter)

        if (errorPublish == null) {
            errorPublish = PublishSubject.create()
        }

        // The subject is dropped on dispose or error and recreated on the next call
        return errorPublish!!.untilDetach(attachView)
            .c(ClearErrorAction)
            .doOnError(ClearErrorConsumer)
            .compose(
                RxLifeHelper.bindFilterTag(
                    filter
                )
            )
    }

    private object ClearErrorAction : Action {
        override fun run() {
            errorPublish = null
        }
    }

    /**
     * A PublishSubject that has errored stays terminated, so keeping it would end every later
     * subscriber at once.
     */
    private object ClearErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            errorPublish = null
        }
    }
}
