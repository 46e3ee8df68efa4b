/*
 * Same shape as the error observer but for Boolean finish signals: one shared subject, exposed per
 * view and per tag, cleared by the private objects so the next call recreates it.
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

object FinishVideoObserver {
    /**
     * Volatile so the clearing objects' null write is visible to the next caller on another
     * thread.
     */
    @Volatile
    internal var finishPublish: PublishSubject<Boolean>? = PublishSubject.create()

    @JvmStatic
    fun observer(attachView: View, rxTag: String?): Observable<Boolean> {

        // A null tag falls back to a fixed name, so all untagged callers share one tag and replace
        // each other.
        val fFilter = rxTag ?: "finish_video_make"

        RxLifeHelper.disposeTag(fFilter)

        if (finishPublish == null) {
            finishPublish = PublishSubject.create()
        }

        // The subject is dropped on dispose or error and recreated on the next call
        return finishPublish!!.untilDetach(attachView)
                .c(ClearFinishAction)
                .doOnError(ClearFinishConsumer)
                .compose(
                        RxLifeHelper.bindFilterTag(
                                fFilter
                        )
                )
    }

    private object ClearFinishAction : Action {
        override fun run() {
            finishPublish = null
        }
    }

    private object ClearFinishConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            finishPublish = null
        }
    }

}
