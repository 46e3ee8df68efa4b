/*
 * Acts as the process-wide entry point. Change-link requests go to ChangeLinkReporter, and install
 * referrer reads go to a new GpInstallReferrerWrapper, which later reports to the listener stored
 * here. Set the listener before calling handleGpReferrer, or the referrer values are dropped.
 */
package com.dordeno.mediasource.link

import android.content.Context
import com.dordeno.mediasource.link.a.ChangeLinkReporter
import com.dordeno.mediasource.link.a.GpInstallReferrerWrapper

class QuLinkApp private constructor() {

    companion object {
        /**
         * Creates the instance once, on first access, under a lock.
         */
        private val instanceLazy: Lazy<QuLinkApp> =
                lazy(LazyThreadSafetyMode.SYNCHRONIZED) { QuLinkApp() }

        val instance: QuLinkApp
            get() = instanceLazy.value
    }

    private var listener: IQuLinkListener? = null

    fun setMediaSourceLinkListener(listener: IQuLinkListener) {
        this.listener = listener
    }

    internal fun getMediaSourceLinkListener(): IQuLinkListener? {
        return listener
    }

    fun handleChangeLink(adid: String?, oaid: String?, callback: IQuLinkCallback) {
        ChangeLinkReporter.handleChangeLink(adid, oaid, callback)
    }

    fun handleGpReferrer(context: Context) {
        GpInstallReferrerWrapper().init(context)
    }
}
