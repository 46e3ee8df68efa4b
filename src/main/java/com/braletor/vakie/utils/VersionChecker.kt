/*
 * Compares dotted version strings segment by segment as integers to decide whether a remote
 * version is newer than the local one. Both methods run identical steps. Remote input also treats
 * the ideographic full stop and ASCII or full-width commas as separators. Local input splits only
 * on dots.
 */
package com.braletor.vakie.utils

import android.text.TextUtils

object VersionChecker {
    /**
     * 版本号比较
     * @param remoteVersion 远程版本号
     * @param localVersion 当前版本号
     * @return true:远程版本号比当前版本号高，需要升级
     * false:无升级
     */
    fun isRemoteVersionNewer(
        remoteVersion: String?,
        localVersion: String?
    ): Boolean {
        // A null or empty version on either side counts as no update.
        if (TextUtils.isEmpty(remoteVersion) || TextUtils.isEmpty(localVersion)) {
            return false
        }

        // Trailing empty segments from a trailing dot are dropped, so "1.2." becomes ["1", "2"].
        val localVersions: List<String?> = localVersion!!.split("\\.".toRegex())
            .dropLastWhile { it.isEmpty() }
        val remoteVersions: List<String?> = remoteVersion!!.replace("。", ".")
            .replace(",", ".")
            .replace("，", ".")
            .split("\\.".toRegex())
            .dropLastWhile { it.isEmpty() }
        // Only remote segments are walked, so a longer local version that matches every remote
        // segment gives false: "1.2" vs "1.2.1" is false.
        for (i in remoteVersions.indices) {
            // 远程版本如果位数更多，则比较需要更新的
            if (localVersions.size <= i) {
                // This holds even for zero segments, so "1.2.0" vs "1.2" returns true.
                return true
            }
            // A segment that is not an integer makes toInt throw NumberFormatException, which is
            // not caught here.
            val remoteV = remoteVersions[i]!!.toInt()
            val localV = localVersions[i]!!.toInt()
            // The comparison is numeric, not lexical: "2.10" vs "2.9" compares 10 with 9 and
            // returns true.
            if (remoteV > localV) {
                // 需要更新，正常情况
                return true
            } else if (remoteV < localV) {
                // 不需要更新
                return false
            }
        }

        // 无更新
        return false
    }

    /**
     * 版本号比较
     * @param remoteVersion 远程版本号
     * @param localVersion 当前版本号
     * @return true:远程版本号比当前版本号高，需要升级
     * false:无升级
     */
    fun isRemoteVersionNewerCheck(
        remoteVersion: String?,
        localVersion: String?
    ): Boolean {
        // Runs the same steps as isRemoteVersionNewer, so both methods return the same result for
        // any input.
        if (TextUtils.isEmpty(remoteVersion) || TextUtils.isEmpty(localVersion)) {
            return false
        }

        val localVersions: List<String?> = localVersion!!.split("\\.".toRegex())
            .dropLastWhile { it.isEmpty() }
        val remoteVersions: List<String?> = remoteVersion!!.replace("。", ".")
            .replace(",", ".")
            .replace("，", ".")
            .split("\\.".toRegex())
            .dropLastWhile { it.isEmpty() }
        for (i in remoteVersions.indices) {
            // 远程版本如果位数更多，则比较需要更新的
            if (localVersions.size <= i) {
                return true
            }
            val remoteV = remoteVersions[i]!!.toInt()
            val localV = localVersions[i]!!.toInt()
            if (remoteV > localV) {
                // 需要更新，正常情况
                return true
            } else if (remoteV < localV) {
                // 不需要更新
                return false
            }
        }

        // 无更新
        return false
    }
}
