/*
 * Runs a task once on the owner's next ON_RESUME, then removes its observer.
 */
package com.braletor.vakie.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

object ResumeHelper {

    /**
     * 当activity处于resume时再执行任务
     */
    @JvmStatic
    fun resume2Continue(activity: LifecycleOwner, task: () -> Unit) {
        // 忽略注册观察者时立即分发的resume事件
        var registered = false
        activity.lifecycle.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                // Because registered is set only after addObserver returns, an owner already
                // resumed runs the task on its next resume, not now.
                if (registered) {
                    activity.lifecycle.removeObserver(this)
                    task()
                }
            }
        })
        registered = true
    }

}
