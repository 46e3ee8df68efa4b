/*
 * Queries product details on the IO dispatcher through the shared billingClient, then hands the
 * result to the listener back on the caller's context.
 */
package com.dordeno.plugin.payclient.google

import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun queryProductsFlow(
    responseListener: ProductDetailsResponseListener,
    productList: List<QueryProductDetailsParams.Product>
) {
    val response: ProductDetailsResult = withContext(Dispatchers.IO) {
        val params = QueryProductDetailsParams
            .newBuilder()
            .setProductList(productList)
            .build()

        billingClient.queryProductDetails(params)
    }

    val billingResult = response.billingResult
    // A null details list is replaced with an empty one, so the listener always gets a non-null
    // list alongside the billing result.
    val productDetails = response.productDetailsList ?: Collections.emptyList()
    responseListener.onProductDetailsResponse(billingResult, productDetails)
}
