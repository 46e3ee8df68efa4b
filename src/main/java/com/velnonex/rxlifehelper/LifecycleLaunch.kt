/*
 * Starts coroutines tied to a LifecycleOwner and suspends until an owner is resumed. launch builds
 * a fresh main-thread scope for each call, cancels the job on ON_DESTROY and removes its observer
 * when the job completes. awaitResumed watches state changes until the owner reaches RESUMED.
 * Observers are added and removed on the main thread, and onMain moves callbacks there when they
 * arrive on another thread. The top-level extensions and RxLifeHelper2 only forward to these two
 * methods.
 */
@file:JvmName("LifecycleLaunch")

package com.velnonex.rxlifehelper

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Launches block on the main thread; it is cancelled when owner is destroyed. */
object LifecycleLauncher {
    fun launch(owner: LifecycleOwner, onError: ((Throwable) -> Unit)? = null, block: suspend CoroutineScope.() -> Unit): Job {
        // Catches failures the block doesn't handle; with no onError they are dropped instead of
        // reaching the thread's uncaught handler.
        val handler = CoroutineExceptionHandler { _, e -> onError?.invoke(e) }
        // Each call gets its own scope, so one job's failure cancels nothing else; with
        // Main.immediate, a call made on the main thread runs the block up to its first suspension
        // before launch returns.
        val job = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + handler).launch(block = block)
        val lifecycle = owner.lifecycle
        // An observer added to a destroyed lifecycle would never see ON_DESTROY, so the job is
        // cancelled here instead.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            job.cancel()
            return job
        }
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) job.cancel()
        }
        lifecycle.addObserver(observer)
        // The job can complete off the main thread, while the observer must be removed on it.
        job.invokeOnCompletion { onMain { lifecycle.removeObserver(observer) } }
        return job
    }

    /** Suspends until owner is at least resumed. */
    suspend fun awaitResumed(owner: LifecycleOwner) {
        val lifecycle = owner.lifecycle
        // Already resumed, so it returns without suspending.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        suspendCancellableCoroutine<Unit> { cont ->
            val observer = object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    // Checks the current state rather than the event, so any event that leaves the
                    // owner at RESUMED resumes the caller, including the catch-up events
                    // addObserver delivers.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        lifecycle.removeObserver(this)
                        // isActive skips resuming a continuation that was already cancelled.
                        if (cont.isActive) cont.resume(Unit)
                    }
                }
            }
            lifecycle.addObserver(observer)
            cont.invokeOnCancellation { onMain { lifecycle.removeObserver(observer) } }
        }
    }

    private fun onMain(r: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) r() else Handler(Looper.getMainLooper()).post(r)
    }
}

suspend fun LifecycleOwner.awaitResumed() = LifecycleLauncher.awaitResumed(this)

fun LifecycleOwner.launchWithLifecycle(block: suspend CoroutineScope.() -> Unit): Job = LifecycleLauncher.launch(this, null, block)

object RxLifeHelper2 {
    fun launch(owner: LifecycleOwner, subscribeOnTask: suspend CoroutineScope.() -> Unit): Job = LifecycleLauncher.launch(owner, null, subscribeOnTask)

    suspend fun awaitLifecycle(owner: LifecycleOwner) = LifecycleLauncher.awaitResumed(owner)

    /** Runs block on the main thread unless owner is destroyed first. */
    fun bindOnMainThread(owner: LifecycleOwner, block: () -> Unit): Job = LifecycleLauncher.launch(owner) { block() }
}
