/*
 * Runs a task once on a later ON_RESUME, through a lifecycle observer that removes itself.
 */
package com.braletor.vakie.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/** 在下一次 ON_RESUME 时运行一次任务，注册时立即分发的 ON_RESUME 会被忽略 */
object OnResumeRunner {

  @JvmStatic
  fun runOnceOnResume(
    activity: LifecycleOwner,
    task: () -> Unit) {
    var ready = false
    activity.lifecycle.addObserver(object : LifecycleObserver {
      @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
      fun onResume() {
        if (ready) {
          // The observer is removed before the task runs, so each call runs its task at most once.
          activity.lifecycle.removeObserver(this)
          task()
        }
      }
    })
    ready = true
  }
}
