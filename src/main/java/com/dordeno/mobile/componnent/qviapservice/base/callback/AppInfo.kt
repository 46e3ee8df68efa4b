/*
 * Contract through which the host app supplies its version, user, device, app and channel
 * identifiers.
 */
package com.dordeno.mobile.componnent.qviapservice.base.callback

interface AppInfo {
    fun getAppVersion(): String

    fun getUserId(): String

    fun getDeviceId(): String

    fun getAppId(): String

    fun getChannel(): String
}
