/*
 * Reads the Google Play install referrer on each init call and passes its values, as strings, to
 * the listener registered on QuLinkApp. init builds the client and starts an asynchronous
 * connection. The setup callback then reads the details from that same client, so referrerClient
 * must be assigned before startConnection. Only an OK response produces a report.
 */
package com.dordeno.mediasource.link.a

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.dordeno.mediasource.link.QuLinkApp

internal class GpInstallReferrerWrapper {

    private lateinit var referrerClient: InstallReferrerClient
    /**
     * Event id passed to the listener with every referrer report.
     */
    private val referrerEventId = "Dev_Event_GP_Referrer"

    fun init(context: Context) {
        referrerClient = InstallReferrerClient.newBuilder(context).build()
        referrerClient.startConnection(object : InstallReferrerStateListener {

            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                // Any throwable raised while reading the details or inside the listener is caught
                // and ignored.
                try {
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            val response: ReferrerDetails = referrerClient.installReferrer
                            val referrerUrl: String = response.installReferrer
                            val referrerClickTime = response.referrerClickTimestampSeconds
                            val appInstallTime = response.installBeginTimestampSeconds
                            val instantExperienceLaunched = response.googlePlayInstantParam
                            // The listener is looked up when the referrer arrives, not when init
                            // ran; if none is set, the values are discarded.
                            val listener = QuLinkApp.instance.getMediaSourceLinkListener()
                            if (listener != null) {
                                val referrerMap = HashMap<String, String>()
                                referrerMap["referrerUrl"] = referrerUrl
                                referrerMap["referrerClickTime"] = referrerClickTime.toString()
                                referrerMap["appInstallTime"] = appInstallTime.toString()
                                referrerMap["instantExperienceLaunched"] = instantExperienceLaunched.toString()
                                listener.onReferrer(this@GpInstallReferrerWrapper.referrerEventId, referrerMap)
                            }
                        }
                    }
                } catch (throws: Throwable) {
                }
            }

            override fun onInstallReferrerServiceDisconnected() {
            }
        })
    }
}
