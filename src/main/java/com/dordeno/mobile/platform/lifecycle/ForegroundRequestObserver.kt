/*
 * Maps the lifecycle start and stop events to two callbacks so an implementer can track foreground
 * state.
 */
package com.dordeno.mobile.platform.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

interface ForegroundRequestObserver : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForeground()

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackground()
}
