/*
 * Reaches the full IAP page the way a user does, from the splash screen through the main screen's
 * become-VIP button, then checks the goods, an unpaid purchase and the retain dialog that follows.
 * The top-level subscribe function is shared with the half-page test: it waits for the goods list,
 * checks the first two prices, taps the row at position 2 and builds the payment activity from the
 * intent the app started.
 */
package com.braletor.vakie.iap

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braletor.vakie.iap.ui.activity.IapActivity
import com.braletor.vakie.iap.ui.dialog.RetainDialog
import com.braletor.vakie.router.iap.IapLauncher
import com.braletor.vakie.start.Backend
import com.braletor.vakie.start.idleUntil
import com.braletor.vakie.ui.activity.MainActivity
import com.braletor.vakie.ui.activity.SplashActivity
import com.dordeno.jallarix.vivaiap.payment.PaymentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The IAP page after the app's start (splash, main, the drawer's "become VIP"): the stand-in's goods, a purchase that ends unpaid, the retain dialog. */
@RunWith(RobolectricTestRunner::class)
class IapPageTest {
    private val backend = Backend()

    @After
    fun stop() = backend.stop()

    @Test
    fun pageListsTheGoodsAndAPurchaseEndsUnpaidWithTheRetainDialog() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash finishes after starting other activities; only the main activity's intent is
        // needed.
        idleUntil { splash.isFinishing }
        var next = app.nextStartedActivity
        // Skips intents for other activities until the main one; if it was never started, the null
        // intent ends the loop with an exception.
        while (next.component!!.className != MainActivity::class.java.name) next = app.nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        main.findViewById<ImageView>(R.id.ivBecomeVip).performClick()
        // The button's click starts the IAP activity, whose intent is taken from the recorded
        // starts.
        val page = Robolectric.buildActivity(IapActivity::class.java, app.nextStartedActivity).setup().get()
        subscribe(page)
        // Waiting for this type skips any other dialog shown after the unpaid purchase.
        idleUntil { ShadowDialog.getLatestDialog() is RetainDialog }
        assertEquals(RetainDialog::class.java, ShadowDialog.getLatestDialog()?.javaClass)
        assertFalse(IapLauncher.isVip())
    }
}

/** Checks that [page] lists the stand-in's goods, taps Subscribe and starts the payment screen the pay client asked for, as the system would. */
fun subscribe(page: Activity): PaymentActivity {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    val goods = page.findViewById<RecyclerView>(R.id.rvGoods)
    // Waits for position 1's price view, so both priced rows are bound before they are read.
    idleUntil { goods.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<TextView>(R.id.tvPrice) != null }
    // Monthly first, then the yearly trial, priced by the stand-in
    assertEquals("$9.99", goods.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvPrice).text)
    assertEquals("$29.99", goods.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tvPrice).text)

    // Position 2 is the row tapped to subscribe; the pay client then asks for the payment screen.
    goods.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
    // peek leaves the intent queued for the next line to take.
    idleUntil { app.peekNextStartedActivity() != null }
    return Robolectric.buildActivity(PaymentActivity::class.java, app.nextStartedActivity).setup().get()
}
