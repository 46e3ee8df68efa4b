/*
 * Forwards in-app purchase calls to the IapService that ServiceRouter returns, looking it up again
 * on every call. When no service is found, the launch and restore calls do nothing and both
 * boolean queries return false.
 */
package com.braletor.vakie.router.iap

import androidx.fragment.app.FragmentActivity
import com.braletor.vakie.router.ServiceRouter

object IapProxy {

    fun launchIapPage(activity: FragmentActivity, isUpgrade: Boolean = false) {
        val service = ServiceRouter.getService(IapService::class.java)
        service?.launchIapPage(activity, isUpgrade)
    }

    fun launchVipBenifitsDialog(activity: FragmentActivity, callback: (() -> Unit)? = null) {
        val service = ServiceRouter.getService(IapService::class.java)
        service?.launchVipBenifitsDialog(activity, callback)
    }

    fun isVip(): Boolean {
        val service = ServiceRouter.getService(IapService::class.java)
        // With no service found, this returns false, the same answer as a user who is not VIP.
        return service?.isVip() ?: false
    }

    fun restore(activity: FragmentActivity, callback: (Boolean) -> Boolean) {
        val service = ServiceRouter.getService(IapService::class.java)
        // If no service is found, the callback is never invoked, so callers must not wait on it.
        service?.restore(activity, callback)
    }

    fun isNotAutoRenewing(): Boolean {
        val service = ServiceRouter.getService(IapService::class.java)
        return service?.isNotAutoRenewing() ?: false
    }
}
