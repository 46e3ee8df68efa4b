/*
 * Holds one shared, lazily created instance with an optional event callback and a debug flag.
 */
package com.dordeno.mobile.componnent.qviapservice.base

import com.dordeno.mobile.componnent.qviapservice.base.listener.EventCallback

class IapClientProvider {
    companion object {
        /**
         * SYNCHRONIZED makes concurrent first accesses still build only one instance.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            return@lazy IapClientProvider()
        }
    }

    var eventListener: EventCallback? = null
        private set

    var isDebugMode: Boolean = false
        private set
}
