/*
 * Reads install referrer details through the Play Install Referrer client and hands them to the
 * listener stored on LinkManager. fetchInstallReferrer builds a client and keeps it in
 * referrerClient, so the asynchronous setup callback can query it. Only an OK setup response is
 * handled. The details go out as four string entries under the tag, and only if a listener is set
 * at that moment.
 */
package com.dordeno.mediasource.link.request

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.dordeno.mediasource.link.LinkManager

class InstallReferrerFetcher {
    private val tag : String = "Dev_Event_GP_Referrer"
    private lateinit var referrerClient : InstallReferrerClient

    fun fetchInstallReferrer(ctx: Context) {
        referrerClient = InstallReferrerClient.newBuilder(ctx).build()
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    // Any throwable from reading the details or from the listener is swallowed,
                    // and nothing is reported.
                    try {
                        val referrerDetails = referrerClient.installReferrer
                        val referrerUrl = referrerDetails.installReferrer
                        val referrerClickTime = referrerDetails.referrerClickTimestampSeconds
                        val appInstallTime = referrerDetails.installBeginTimestampSeconds
                        val instantExperienceLaunched = referrerDetails.googlePlayInstantParam
                        LinkManager.instance.listener?.let {
                            val paramsMap = HashMap<String, String?>()
                            paramsMap["referrerUrl"] = referrerUrl
                            // Timestamps are in seconds, written as decimal strings; the instant
                            // flag becomes "true" or "false".
                            paramsMap["referrerClickTime"] = referrerClickTime.toString()
                            paramsMap["appInstallTime"] = appInstallTime.toString()
                            paramsMap["instantExperienceLaunched"] = instantExperienceLaunched.toString()
                            it.onReferrer(tag, paramsMap)
                        }
                    } catch (t: Throwable) {
                    }
                }
            }

            override fun onInstallReferrerServiceDisconnected() {

            }
        })
    }
}
