/*
 * Starts the app's own application with the Play IAP client already registered, so tests that run
 * the manifest application see the client before any of the base application's startup code asks
 * for it.
 */
package com.braletor.vakie.iap

import androidx.startup.AppInitializer
import com.braletor.vakie.base.BaseApplication
import com.dordeno.mobile.componnent.qviapservice.gpclient.GpIapClientInitializer

/** Every test's application (robolectric.properties): the app as it starts on a device: the manifest's androidx-startup provider (which Robolectric does not run) registers the Play client before onCreate. */
class IapTestApplication : BaseApplication() {
    override fun onCreate() {
        AppInitializer.getInstance(this).initializeComponent(GpIapClientInitializer::class.java)
        super.onCreate()
    }
}
