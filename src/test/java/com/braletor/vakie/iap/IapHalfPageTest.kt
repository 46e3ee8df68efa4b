/*
 * Opens the half-height IAP activity against a per-test Backend, runs the shared subscribe check,
 * and expects the payment screen to finish on its own while the user is still not VIP.
 */
package com.braletor.vakie.iap

import com.braletor.vakie.iap.ui.activity.IapHalfActivity
import com.braletor.vakie.router.iap.IapLauncher
import com.braletor.vakie.start.Backend
import com.braletor.vakie.start.idleUntil
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The half-height IAP page: the stand-in's goods, a purchase that ends unpaid (the payment screen closes, no VIP). */
@RunWith(RobolectricTestRunner::class)
class IapHalfPageTest {
    /**
     * Created with each test instance and stopped after the test.
     */
    private val backend = Backend()

    @After
    fun stop() = backend.stop()

    @Test
    fun halfPageListsTheGoodsAndAPurchaseEndsUnpaid() {
        val page = Robolectric.buildActivity(IapHalfActivity::class.java).setup().get()
        val payment = subscribe(page)
        idleUntil { payment.isFinishing }
        assertTrue(payment.isFinishing)
        assertFalse(IapLauncher.isVip())
    }
}
