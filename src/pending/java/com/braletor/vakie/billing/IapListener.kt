/*
 * Restore callbacks that each return whether the event was handled; all except whenSkuReload
 * default to false, meaning not handled.
 */
package com.braletor.vakie.billing

interface IapListener {

    /**
     * @return true 表示已处理, 会立即移除掉自身回调避免内存泄漏
     */
    fun whenSkuReload(): Boolean

    fun whenPurchaseRequester(code: Int, success: Boolean, sku: String?): Boolean = false

    fun whenPayResult(status: Int, success: Boolean, sku: String?, type: String?): Boolean = false

    fun whenPurchaseReload(): Boolean = false

}
