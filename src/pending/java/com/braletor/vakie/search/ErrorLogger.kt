/*
 * Serves as an RxJava error consumer that prints each received throwable's stack trace.
 */
package com.braletor.vakie.search

import io.reactivex.functions.Consumer

object ErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        logError(t)
    }

    fun logError(error: Throwable) {
        error.printStackTrace()
    }
}
