// Stand-in for Google Play Billing (com.android.billingclient:billing): called members only.
// Data classes and suspending forms (billing-ktx) of the queries.
@file:JvmName("BillingClientKotlinKt")
package com.android.billingclient.api

data class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)
data class SkuDetailsResult(val billingResult: BillingResult, val skuDetailsList: List<SkuDetails>?)
data class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)
data class ConsumeResult(val billingResult: BillingResult, val purchaseToken: String?)

suspend fun BillingClient.queryPurchasesAsync(skuType: String): PurchasesResult =
    PurchasesResult(BillingClient.result(BillingClient.BillingResponseCode.OK), purchases(skuType))

suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams): SkuDetailsResult {
    var r: SkuDetailsResult? = null
    /**
     * r is set at once because the stub's callback runs synchronously.
     */
    querySkuDetailsAsync(params) { b, l -> r = SkuDetailsResult(b, l) }
    return r!!
}

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult {
    var r: ProductDetailsResult? = null
    queryProductDetailsAsync(params) { b, l -> r = ProductDetailsResult(b, l) }
    return r!!
}

/**
 * Ignores params and always returns OK, unlike the library, whose acknowledgement can fail.
 */
suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult =
    BillingClient.result(BillingClient.BillingResponseCode.OK)

suspend fun BillingClient.consumePurchase(params: ConsumeParams): ConsumeResult =
    ConsumeResult(BillingClient.result(BillingClient.BillingResponseCode.OK), params.token)
