/*
 * Wraps a single preference store named "VakieFlagHelper" to read and write boolean and string
 * flags by key.
 */
package com.braletor.vakie.utils

import com.elnerex.mobile.component.sharedpref.IVivaSharedPref
import com.elnerex.mobile.component.sharedpref.VivaSharedPref

object FlagPrefs {
    /**
     * The store is opened when this object is first used, so ApplicationHolder must already hold
     * the application at that point.
     */
    private val sharedPref: IVivaSharedPref =
        VivaSharedPref.newInstance(ApplicationHolder.getApplication(), "VakieFlagHelper")

    /**
     * 设置标志
     * @param tag 标志
     * @param flag true/false
     */
    @JvmStatic
    fun setFlag(tag: String, flag: Boolean) {
        sharedPref.setBoolean(tag, flag)
    }

    /**
     * 获取标志
     * @param tag 标志
     * @param def 默认值
     * @return 标志状态 true/false
     */
    @JvmStatic
    fun getFlag(tag: String, def: Boolean): Boolean {
        return sharedPref.getBoolean(tag, def)
    }

    @JvmStatic
    fun setStringFlag(tag: String, value: String) {
        sharedPref.setString(tag, value)
    }

    @JvmStatic
    fun getStringFlag(tag: String): String {
        // A missing key reads back as an empty string rather than null.
        return sharedPref.getString(tag, "")
    }
}
