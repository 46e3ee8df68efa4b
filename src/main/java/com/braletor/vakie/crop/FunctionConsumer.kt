/*
 * Adapts a Kotlin function into an RxJava Consumer, discarding its result.
 */
package com.braletor.vakie.crop

import io.reactivex.functions.Consumer

internal class FunctionConsumer(private val function: (Any?) -> Any) : Consumer<Any> {
    override fun accept(value: Any?) {
        function(value)
    }

}
