/*
 * Every entry point, including the top-level visitH5Url, passes the url unchanged to
 * HybridPageLauncher.openUrl, whose first use runs its init.
 */
package com.braletor.vakie.h5

/**
 * The name the template pages use for [HybridPageLauncher].
 */
object HybridLauncher {

    @JvmStatic
    fun open(url: String?) = HybridPageLauncher.openUrl(url)

    @JvmStatic
    fun openUrl(url: String?) = HybridPageLauncher.openUrl(url)
}

fun visitH5Url(url: String?) = HybridPageLauncher.openUrl(url)
