/*
 * Every lookup goes through findActivity, which unwraps ContextWrapper layers; the other functions
 * delegate to it or to isActivityDestroyed.
 */
package com.braletor.vakie.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

/** Finds the activity behind a (wrapped) context and tells whether it has ended. */
object ActivityUtils {

    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var c = context
        // An application context, or null, ends the loop with null; a theme wrapper around an
        // activity is unwrapped to that activity.
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    @JvmStatic
    fun getActivity(context: Context?): Activity? = findActivity(context)

    @JvmStatic
    fun findFragmentActivity(context: Context?): FragmentActivity? = findActivity(context) as? FragmentActivity

    @JvmStatic
    fun getFragmentActivity(context: Context?): FragmentActivity? = findFragmentActivity(context)

    /**
     * Unlike findFragmentActivity, this cast throws when no FragmentActivity is found, so callers
     * must be sure one is behind the context.
     */
    @JvmStatic
    fun findFrgActFromContext(context: Context?): FragmentActivity = findActivity(context) as FragmentActivity

    /**
     * Same precondition: the activity found must implement LifecycleOwner.
     */
    @JvmStatic
    fun findLifecycleOwner(context: Context?): LifecycleOwner = findActivity(context) as LifecycleOwner

    /** True when there is no activity or it is finishing or destroyed. */
    @JvmStatic
    fun isActivityDestroyed(context: Context?): Boolean {
        val activity = findActivity(context) ?: return true
        return activity.isFinishing || activity.isDestroyed
    }

    @JvmStatic
    fun isActivityDead(context: Context?): Boolean = isActivityDestroyed(context)

    @JvmStatic
    fun isActivityEnded(context: Context?): Boolean = isActivityDestroyed(context)

    @JvmStatic
    fun isFinishing(context: Context?): Boolean = isActivityDestroyed(context)
}
