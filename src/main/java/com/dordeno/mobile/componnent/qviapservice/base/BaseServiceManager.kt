/*
 * Singleton built once, lazily and under a lock, holding a ProductListener that only the class
 * itself can assign.
 */
package com.dordeno.mobile.componnent.qviapservice.base

import com.dordeno.mobile.componnent.qviapservice.base.listener.ProductListener

class BaseServiceManager private constructor() {
    var listener: ProductListener? = null
        private set

    companion object {
        val instance: BaseServiceManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            BaseServiceManager()
        }
    }
}
