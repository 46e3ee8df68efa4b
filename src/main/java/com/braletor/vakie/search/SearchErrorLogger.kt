/*
 * Serves as an RxJava error consumer: it casts each received value to Throwable and prints that
 * throwable's stack trace.
 */
package com.braletor.vakie.search

import io.reactivex.functions.Consumer

object SearchErrorLogger : Consumer<Any> {

    override fun accept(t: Any) {
        logError((t as Throwable))
    }

    private fun logError(t: Throwable) {
        t.printStackTrace()
    }
}
