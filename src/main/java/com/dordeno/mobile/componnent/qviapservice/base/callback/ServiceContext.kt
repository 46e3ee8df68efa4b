/*
 * Contract that gives the service an Android context, an optional user id, app identifiers, an app
 * key and a nested settings block, which also supplies the result listener.
 */
package com.dordeno.mobile.componnent.qviapservice.base.callback

import android.content.Context

interface ServiceContext {

    fun getContext(): Context

    /**
     * This can return null, so callers must handle a missing uid.
     */
    fun getUid(): Long?

    fun getAppInfo(): AppInfo

    fun getSettings(): Settings2

    fun getAppKey(): String

    interface Settings2 {
        fun getProductIds(): List<String>
        fun getExtraIds(): List<String>
        fun getTags(): List<String>

        fun getChannel(): String

        fun isEnabled(): Boolean

        fun getResultCallback(): ResultCallback
    }
}
