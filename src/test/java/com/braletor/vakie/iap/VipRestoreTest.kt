package com.braletor.vakie.iap

import android.util.Base64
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
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec

/** Restore through IapLauncher, the routed IAP service, BillingManager, the Play client and the app's signature check: VIP only with a signed purchase. */
@RunWith(RobolectricTestRunner::class)
class VipRestoreTest {
    // Private half of the test key whose public half is google_based64_key in values/iap.xml.
    private val key = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAJp7nxQGzv+aWDqzB5Ec+bc0GPWz8yy8xSGOK/Z+sUAdqmhcQc2N+iermxCv+WbwZ/dGTdj9c8IGzUJi6MDFuYD+i/5c/5TYtTeBKK4lAZoERGFiDwf3qPE71gtJ3MNt9r7Pv4EhcSfo449ETK+rNdxkIDcwnVVbakuqywtG7/LLAgMBAAECgYAexoHqe3DBev4Ys5HOVvdoh/hw+mh3gSPEi442jQbCvyYzpC13xdEQFh/OM0B8QWh02oynrdZh0PkTQKEdxkYuHURMylBOy6OQCVR0EK8Czd7Ud1chHhI+qO0Yyd08fJ8HZYFuqYyCULE9JUsDux3xeHyJJvml4kzUECjlicwwAQJBAMw4YEoRmquOvXX3gwdHgaS/lzzIDSl6tAKdhOnM9iRutGAY3Rlz8uxgql903BjkNy4J6wqAzCdEeASuLbnu2XMCQQDBpt8K1GMKR9EBsTgxHhrxrsh0vHX/Xp3yFpvixGIdEgBO2bI/TKkeo0APWYgoPzPUjrxkzTmYzOrscmaYlAtJAkEAmrCRb0mKaS0EIhlL7PWjJBHkEyxNm//P3rNGfHq+b7ZTdv8eaytC9P37z7aLCWfEzGDC4v/QpGXeq1zsUgy0NQJBAIO6I1aWiphfqcjg6DxhIirsnebqm8mObxpSTs++jo7/w73fT+THHPN+UQEgAgJ+m58nSPe4sklCeztDxo5bhiECQETWNkCaHjDNMeRE8dtCm54CI1oBqGPi6k571Rd2+NSFZPQI6McCO5pCeWH05HTaI5ZsiV0FVrFTY1qPIrM/pXs="

    private fun restore(): Boolean {
        var vip: Boolean? = null
        IapLauncher.restore(Robolectric.buildActivity(FragmentActivity::class.java).setup().get()) { vip = it; true }
        idleUntil { vip != null }
        return vip!!
    }

    private fun signed(json: String): Purchase {
        val sig = Signature.getInstance("SHA1withRSA")
        sig.initSign(KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT))))
        sig.update(json.toByteArray())
        return Purchase(json, Base64.encodeToString(sig.sign(), Base64.NO_WRAP))
    }

    @Test
    fun restoreMakesVipOnlyWithASignedPurchase() {
        assertEquals(false, restore())
        BillingClient.addTestPurchase(Purchase("""{"orderId":"GPA.2","productId":"02_yearly","purchaseToken":"t2"}""", "bad"))
        try {
            assertEquals(false, restore())
            BillingClient.clearTestPurchases()
            BillingClient.addTestPurchase(signed("""{"orderId":"GPA.3","productId":"02_yearly","purchaseToken":"t3"}"""))
            assertEquals(true, restore())
        } finally {
            BillingClient.clearTestPurchases()
        }
    }
}
