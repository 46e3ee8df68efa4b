package com.braletor.vakie.crop

import b.a.d.f

/**
 * Adapts a Kotlin lambda to f, and the lambda's return value is discarded.
 */
internal class FunctionConsumer(private val function: (Any?) -> Any) : f<Any> {
    override fun accept(value: Any?) {
        function(value)
    }

}
