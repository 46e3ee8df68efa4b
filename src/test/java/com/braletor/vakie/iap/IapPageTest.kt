package com.braletor.vakie.iap

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.braletor.vakie.iap.ui.activity.IapActivity
import com.braletor.vakie.iap.ui.dialog.RetainDialog
import com.braletor.vakie.router.iap.IapLauncher
import com.braletor.vakie.start.idleUntil
import com.dordeno.jallarix.vivaiap.payment.PaymentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The IAP page from IapLauncher: the stand-in's goods, a purchase that ends unpaid, the retain dialog. */
@RunWith(RobolectricTestRunner::class)
class IapPageTest {
    @Test
    fun pageListsTheGoodsAndAPurchaseEndsUnpaidWithTheRetainDialog() {
        val app = RuntimeEnvironment.getApplication()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        IapLauncher.openIapPage(host)
        val page = Robolectric.buildActivity(IapActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val goods = page.findViewById<RecyclerView>(R.id.rvGoods)
        idleUntil { goods.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<TextView>(R.id.tvPrice) != null }
        // Monthly first, then the yearly trial, priced by the stand-in
        assertEquals("$9.99", goods.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvPrice).text)
        assertEquals("$29.99", goods.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tvPrice).text)

        goods.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // The system would start the payment screen the pay client asked for
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        Robolectric.buildActivity(PaymentActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        idleUntil { ShadowDialog.getLatestDialog() is RetainDialog }
        assertFalse(IapLauncher.isVip())
    }
}
