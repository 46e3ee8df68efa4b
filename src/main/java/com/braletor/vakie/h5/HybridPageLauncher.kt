package com.braletor.vakie.h5

import android.net.Uri
import android.os.Bundle
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.RegionUtils
import com.elnerex.mobile.h5api.api.H5Bundle
import com.elnerex.mobile.h5api.api.H5Context
import com.elnerex.mobile.h5api.api.H5PluginConfig
import com.elnerex.mobile.h5core.env.H5Container

/**
 * Opens web pages inside the app, in the H5 container's page activity.
 */
object HybridPageLauncher {

    init {
        H5Container.getService().addPluginConfig(H5PluginConfig(TodoCodePlugin::class.java.name))
    }

    @JvmStatic
    fun openUrl(url: String?) {
        val params = Bundle()
        params.putString("url", url)
        // Uses the application context, so any caller can open a page without an activity.
        H5Container.getService().startPage(H5Context(ApplicationHolder.getApplication()), H5Bundle(params))
    }

    /**
     * Opens the page for the user's region: the country code (SIM, else locale) goes with the url
     * as query parameter "country", before any "#" route.
     */
    @JvmStatic
    fun openUrlForRegion(url: String) {
        // Uri.Builder encodes the code, so a url ending in ?a=1 becomes ?a=1&country=US.
        openUrl(Uri.parse(url).buildUpon().appendQueryParameter("country", RegionUtils.getCountryCode()).build().toString())
    }
}
