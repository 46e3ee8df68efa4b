package com.braletor.vakie.router.iap

import androidx.fragment.app.FragmentActivity
import com.braletor.vakie.router.BizServiceManager

object IapLauncher {
    /** Callers reach the launcher as IapLauncher.instance. */
    val instance get() = this

    /**
     * 打开内购页面
     * @param activity
     * @param useBaseFragment 传给内购服务的展示方式标记
     */
    fun openIapPage(
        activity: FragmentActivity,
        useBaseFragment: Boolean = false,
    ) {
        // Every call here goes through an optional IapService lookup; when no service is
        // registered the launch, dialog and restore calls do nothing.
        BizServiceManager.getService(IapService::class.java)
            ?.launchIapPage(
                activity,
                useBaseFragment
            )
    }

    fun showVipBenefits(activity: FragmentActivity, callback: (() -> Unit)? = null) {
        BizServiceManager.getService(IapService::class.java)?.launchVipBenifitsDialog(activity, callback)
    }

    fun isVip(): Boolean {
        // Reports false rather than failing when no IapService is registered.
        return BizServiceManager.getService(IapService::class.java)?.isVip() ?: false
    }


    /**
     * 恢复支付; the application's start passes no activity and no callback.
     */
    fun restore(activity: FragmentActivity?, callback: ((Boolean) -> Boolean)?) {
        BizServiceManager.getService(IapService::class.java)?.restore(activity, callback)
    }


}
