/*
 * Tracks one-time flags by key in the "FirstIn" preference store: a key reads as first-in (true)
 * until markNotFirstIn stores false for it.
 */
package com.braletor.vakie.crop

import android.content.Context
import com.elnerex.mobile.component.sharedpref.VivaSharedPref

object FirstInPrefs {
    /** Callers reach the flags as FirstInPrefs.instance. */
    val instance get() = this

    fun isFirstIn(context: Context, value: String): Boolean {
        return VivaSharedPref.newInstance(context, "FirstIn").getBoolean(value, true)
    }

    fun markNotFirstIn(context: Context, value: String) {
        VivaSharedPref.newInstance(context, "FirstIn").setBoolean(value, false)
    }

}
