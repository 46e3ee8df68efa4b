/*
 * Drives GooglePaymentMgr end to end against the test billing library. It connects with a fixed
 * list of subscription ids, fetches their details, launches a purchase and reads the result, then
 * restores before and after a test purchase is added. Each step waits through idleUntil on a flag
 * that a callback sets, so every asynchronous answer lands before the next assertion.
 */
package com.braletor.vakie.iap

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.braletor.vakie.start.idleUntil
import com.dordeno.plugin.payclient.google.GoodsIdsProvider
import com.dordeno.plugin.payclient.google.GooglePaymentMgr
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's Play client (GooglePaymentMgr) on the billing stand-in: goods come, a purchase ends unpaid, restore lists only a test's purchase. */
@RunWith(RobolectricTestRunner::class)
class PlayBillingTest {
    /**
     * getInstance returns one shared manager, so its connection and goods can carry over from
     * earlier tests in the same run.
     */
    private val mgr = GooglePaymentMgr.getInstance()

    private fun connect() {
        mgr.init(RuntimeEnvironment.getApplication(), true, object : GoodsIdsProvider {
            override fun getSubGoodsIds() = listOf("02_yearly", "03_monthly")
            override fun getConsumeGoodsIds() = emptyList<String>()
            override fun getUnConsumeGoodsIds() = emptyList<String>()
        }, null)
        // idleUntil gives up after 10 s without failing, so a connection that never becomes ready
        // is reported by the goods assertion that follows, not here.
        idleUntil { mgr.isReady }
    }

    private fun restored(): List<Purchase>? {
        var got: List<Purchase>? = null
        var done = false
        // done, not got, marks completion, because a null list is a possible answer and must not
        // keep the loop waiting.
        mgr.queryPurchase { _, list -> got = list; done = true }
        idleUntil { done }
        return got
    }

    @Test
    fun purchaseEndsUnpaidAndRestoreFindsOnlyATestPurchase() {
        connect()
        var goods: List<SkuDetails>? = null
        mgr.queryGoodsForSub { _, list -> goods = list }
        idleUntil { goods != null }
        // The client may already be connected by another test with the app's own goods ids
        assertTrue(goods!!.map { it.sku to it.price }.containsAll(listOf("02_yearly" to "$39.99", "03_monthly" to "$9.99")))

        var code: Int? = null
        mgr.registerPurchaseListener { r, list -> code = r.responseCode; assertEquals(null, list) }
        // Buys the first returned sku; the billing library answers USER_CANCELED, so the listener
        // gets a cancel code and no purchase list.
        mgr.pay(Robolectric.buildActivity(Activity::class.java).setup().get(), goods!![0], true, false, null, 0, true, null, false)
        idleUntil { code != null }
        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED, code)

        assertEquals(0, restored()!!.size)
        // The purchase is added after the empty restore, so the second restore must report exactly
        // this one sku; clearing it in finally keeps it out of later tests even when the assertion
        // throws.
        BillingClient.addTestPurchase(Purchase("""{"orderId":"GPA.1","productId":"02_yearly","purchaseToken":"t1","acknowledged":true}""", "sig"))
        try {
            assertEquals(listOf("02_yearly"), restored()!!.map { it.skus[0] })
        } finally {
            BillingClient.clearTestPurchases()
        }
    }
}
