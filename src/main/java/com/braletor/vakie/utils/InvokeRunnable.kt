/*
 * Adapts a Kotlin lambda to Runnable by calling it from run().
 */
package com.braletor.vakie.utils

internal class InvokeRunnable(private val task: () -> Unit) : Runnable {
    override fun run() {
        task()
    }
}
