/*
 * Singleton built lazily under a lock. It stores the ReferrerListener that InstallReferrerFetcher
 * reads when referrer data arrives, and it forwards ad id reporting to AdInfoReporter.
 */
package com.dordeno.mediasource.link

import android.content.Context
import com.dordeno.mediasource.link.request.AdInfoReporter
import com.dordeno.mediasource.link.request.InstallReferrerFetcher

class LinkManager private constructor() {
    var listener: ReferrerListener? = null
        private set

    companion object {
        val instance: LinkManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            LinkManager()
        }
    }

    fun setReferrerListener(listener: ReferrerListener) {
        this.listener = listener
    }

    fun reportAdIds(adid: String?, oaid: String?, callback: LinkCallback) {
        AdInfoReporter.reportAdIds(adid, oaid, callback)
    }

    /**
     * Each call builds a new fetcher and connection. Set the listener first, or the referrer data
     * is dropped.
     */
    fun startInstallReferrer(ctx: Context) {
        InstallReferrerFetcher().fetchInstallReferrer(ctx)
    }
}
