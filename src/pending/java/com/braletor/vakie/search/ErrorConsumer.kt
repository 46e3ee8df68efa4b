/*
 * Supplies a single RxJava Throwable consumer whose accept discards whatever it receives.
 */
package com.braletor.vakie.search

import io.reactivex.functions.Consumer

internal object ErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // errors are ignored
    }
}
