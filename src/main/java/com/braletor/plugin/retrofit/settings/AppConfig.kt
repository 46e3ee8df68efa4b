/*
 * Holds name strings in a singleton: configName and vipName can be read anywhere but reassigned
 * only inside the object, while the other six are private compile-time constants.
 */
package com.braletor.plugin.retrofit.settings

object AppConfig {
    var configName: String = "quyingapp_config"
        private set
    var vipName: String = "quyingapp_vip"
        private set

    private const val indexPage = "quyingapp_index"

    private const val oneClickPage = "quyingapp_one_click"

    private const val collectionPage = "quyingapp_collection"

    private const val quickMakePage = "quyingapp_quick_make"

    private const val coinActivityConfig = "coin_activity_config"

    private const val templatePrenoteH5 = "template_prenote_h5"
}
