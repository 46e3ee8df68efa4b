/*
 * Adapts a nullable save action into a function that ignores null.
 */
package com.braletor.vakie.expdisplay

internal class SaveClickCallback(private val onsaveClick: (() -> Unit)?) : () -> Unit {

    override fun invoke() {
        onsaveClick?.invoke()
    }
}
