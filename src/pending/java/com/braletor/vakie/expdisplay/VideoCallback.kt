/*
 * Single-method callback; implementers act in onDone, which takes no arguments.
 */
package com.braletor.vakie.expdisplay

interface VideoCallback {
    fun onDone()
}
