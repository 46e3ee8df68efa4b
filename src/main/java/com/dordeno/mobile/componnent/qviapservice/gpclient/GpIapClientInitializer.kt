/*
 * Jetpack App Startup initializer that builds a GpIapClient and registers it with IapClientManager
 * under CLIENT_GP, so the client is available once startup has run this initializer.
 */
package com.dordeno.mobile.componnent.qviapservice.gpclient

import android.content.Context
import androidx.startup.Initializer
import com.dordeno.mobile.componnent.qviapservice.base.client.ClientType
import com.dordeno.mobile.componnent.qviapservice.base.client.IapClientManager

class GpIapClientInitializer : Initializer<GpIapClient> {

    override fun create(context: Context): GpIapClient {
        val gpClient = GpIapClient()
        IapClientManager.registerIapClient(ClientType.CLIENT_GP, gpClient)
        return gpClient
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // No other initializer has to run first.
        return emptyList()
    }
}
