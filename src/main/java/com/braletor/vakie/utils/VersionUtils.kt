/*
 * Compares dotted version strings segment by segment as integers; both functions share the same
 * logic, normalise separators only in the first argument, and return false when either is null or
 * empty.
 */
package com.braletor.vakie.utils

import android.text.TextUtils

object VersionUtils {
    /**
     * Returns true when minVersion is numerically greater than newVersion, e.g. "1.2.0" against
     * "1.1.9" stops at the second segment with 2 > 1; equal versions give false.
     */
    fun mustUpdate(minVersion: String?, newVersion: String?): Boolean {
        if (TextUtils.isEmpty(minVersion) || TextUtils.isEmpty(newVersion)) return false
        val minV = newVersion!!.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val oldV = minVersion!!.replace("。", ".").replace(",", ".").replace("，", ".").split(
            "\\.".toRegex()
        ).dropLastWhile { it.isEmpty() }.toTypedArray()


        for (index in oldV.indices) {
            if (minV.size > index) {
                if (Integer.parseInt(oldV[index]) > Integer.parseInt(minV[index])) {
                    return true
                } else if (Integer.parseInt(oldV[index]) < Integer.parseInt(minV[index])) {
                    return false
                }
            } else {
                // The first argument has more segments and all shared ones matched, so "1.2.1"
                // counts as greater than "1.2".
                return true
            }
        }
        return false
    }

    /**
     * Returns true when oldV is greater than newV; non-numeric segments make Integer.parseInt
     * throw NumberFormatException.
     */
    fun isNewVersion(oldV: String?, newV: String?): Boolean {
        if (TextUtils.isEmpty(oldV)
            || TextUtils.isEmpty(newV)
        ) return false
        val minV = newV!!.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val mOldV = oldV!!.replace("。", ".").replace(",", ".").replace("，", ".").split(
            "\\.".toRegex()
        ).dropLastWhile { it.isEmpty() }.toTypedArray()


        for (index in mOldV.indices) {
            if (minV.size > index) {
                if (Integer.parseInt(mOldV[index]) > Integer.parseInt(minV[index])) {
                    return true
                } else if (Integer.parseInt(mOldV[index]) < Integer.parseInt(minV[index])) {
                    return false
                }
            } else {
                return true
            }
        }
        return false
    }
}
