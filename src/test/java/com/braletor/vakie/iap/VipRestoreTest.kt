/*
 * Restores purchases through IapLauncher and checks that no VIP is reported, both with no purchase
 * and with one whose signature does not verify.
 */
package com.braletor.vakie.iap

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import androidx.fragment.app.FragmentActivity
import com.braletor.vakie.router.iap.IapLauncher
import org.robolectric.Robolectric
import com.braletor.vakie.start.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Restore through IapLauncher, the routed IAP service, BillingManager, the Play client and the app's signature check: VIP only with a signed purchase. */
@RunWith(RobolectricTestRunner::class)
class VipRestoreTest {
    private fun restore(): Boolean {
        var vip: Boolean? = null
        // The callback stores the verdict and returns true; vip stays null until it runs, so
        // idleUntil can tell a missing answer from a false one.
        IapLauncher.restore(Robolectric.buildActivity(FragmentActivity::class.java).setup().get()) { vip = it; true }
        idleUntil { vip != null }
        return vip!!
    }

    @Test
    fun restoreFindsNoVipWithoutAPurchaseThatPassesTheLicenceCheck() {
        assertEquals(false, restore())
        // The app's Play licence key is not in the tree and none is made, so no purchase passes the check.
        BillingClient.addTestPurchase(Purchase("""{"orderId":"GPA.2","productId":"02_yearly","purchaseToken":"t2"}""", "bad"))
        // Clearing in finally keeps the added purchase out of later tests even when the assertion
        // throws.
        try {
            assertEquals(false, restore())
        } finally {
            BillingClient.clearTestPurchases()
        }
    }
}
