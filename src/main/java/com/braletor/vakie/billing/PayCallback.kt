package com.braletor.vakie.billing

/**
 * Every method defaults to false, which keeps the listener. Returning true marks the event as
 * handled and ends the adapter's registration.
 */
interface PayCallback {
    /**
     * There has been a subscription in the queue
     */
    fun isOwned() = false

    /**
     * Listening to callback of subscription result
     * @param code Error code
     * @param isSuccess Whether subscribe Succeed or not
     * @param message Error message
     * @return Whether remove current listener from queue or not
     */
    fun onPurchaseResult(code: Int, isSuccess: Boolean, message: String?) = false

    /**
     * Same contract as onPurchaseResult, with the sku id added.
     */
    fun onPurchaseResultWithSku(code: Int, isSuccess: Boolean, message: String?, skuId: String?) = false

    /**
     * Listening to the result of billing service connected
     * @return Whether remove current listener from queue or not
     */
    fun onConnectFailed() = false
}
