package com.braletor.vakie.h5

import android.os.Bundle
import com.braletor.vakie.utils.ApplicationHolder
import com.elnerex.mobile.h5api.api.H5Bundle
import com.elnerex.mobile.h5api.api.H5Context
import com.elnerex.mobile.h5core.env.H5Container

/**
 * Opens web pages inside the app, in the H5 container's page activity.
 */
object HybridPageLauncher {

    @JvmStatic
    fun openUrl(url: String?) {
        val params = Bundle()
        params.putString("url", url)
        H5Container.getService().startPage(H5Context(ApplicationHolder.getApplication()), H5Bundle(params))
    }
}
