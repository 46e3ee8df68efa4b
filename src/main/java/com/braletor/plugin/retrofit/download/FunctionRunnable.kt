/*
 * Adapts a Kotlin lambda to Runnable so it can run where a Runnable is expected, discarding the
 * lambda's return value.
 */
package com.braletor.plugin.retrofit.download

internal class FunctionRunnable(private val action: () -> Any?) : Runnable {
    override fun run() {
        action.invoke()
    }
}
