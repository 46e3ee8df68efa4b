/*
 * Keeps app flags in one named shared-preferences store through static helpers: booleans and
 * strings under caller-chosen tags, plus two fixed-key longs for the privacy dialog version shown
 * and when the user agreed.
 */
package com.braletor.vakie.utils

import com.elnerex.mobile.component.sharedpref.IVivaSharedPref
import com.elnerex.mobile.component.sharedpref.VivaSharedPref

object FlagStore {
    /**
     * Built on first use of FlagStore, so ApplicationHolder must already return the application by
     * then.
     */
    private val sharedPref: IVivaSharedPref =
            VivaSharedPref.newInstance(ApplicationHolder.getApplication(), "VakieFlagHelper")

    @JvmStatic
    fun flag(tag: String, show: Boolean) {
        sharedPref.setBoolean(tag, show)
    }

    @JvmStatic
    fun isFlag(tag: String, defaultV: Boolean): Boolean {
        return sharedPref.getBoolean(tag, defaultV)
    }

    @JvmStatic
    fun txt(tag: String, value: String) {
        sharedPref.setString(tag, value)
    }

    @JvmStatic
    fun getTxt(tag: String): String {
        // An absent tag reads as an empty string.
        return sharedPref.getString(tag, "")
    }

    @JvmStatic
    fun getShowedPrivacyDialogVersion(): Long {
        // Returns 0 until a version has been stored.
        return sharedPref.getLong("key_showed_privacy_dialog_version", 0)
    }

    @JvmStatic
    fun setShowedPrivacyDialogVersion(version: Long) {
        sharedPref.setLong("key_showed_privacy_dialog_version", version)
    }

    @JvmStatic
    fun getUserAgreePrivacyTime(): Long {
        return sharedPref.getLong("key_user_agree_privacy_time", 0)
    }

    @JvmStatic
    fun setUserAgreePrivacyTime() {
        // Records the current time in epoch milliseconds; callers cannot supply their own time.
        sharedPref.setLong("key_user_agree_privacy_time", System.currentTimeMillis())
    }
}
