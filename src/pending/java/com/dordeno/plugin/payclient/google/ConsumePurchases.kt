/*
 * Consumes a list of purchase tokens in order, waiting for each consume before starting the next,
 * and passes the tokens whose result had response code 0 to the optional callback.
 */
package com.dordeno.plugin.payclient.google

import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.consumePurchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在 return 之前 finishCallback 先返回
 */
internal suspend fun consumePurchases(
    purchaseTokenList: List<String>,
    finishCallback: ((consumed: List<String>) -> Unit)? = null
) {
    // An empty input list still calls the callback, with an empty list.
    val consumedList = arrayListOf<String>()
    for (token in purchaseTokenList) {
        val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(token).build()
        val res = withContext(Dispatchers.c()) {
            billingClient.consumePurchase(
                consumeParams
            )
        }
        // 消耗成功的 token 加入列表
        res.takeIf { it.billingResult.responseCode == 0 }
            ?.purchaseToken
            ?.run {
                // The token added is the one in the result, not the loop token, so a successful
                // result with a null token is skipped.
                consumedList.add(this)
            }
    }
    finishCallback?.invoke(consumedList)
}
