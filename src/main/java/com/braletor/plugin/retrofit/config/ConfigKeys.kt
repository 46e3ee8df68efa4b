/*
 * Holds the string keys that name config entries; only the first two are visible outside this
 * object.
 */
package com.braletor.plugin.retrofit.config

object ConfigKeys {
    val KEY_CONFIG = "quyingapp_config"
    val KEY_CONFIG_VIP = "quyingapp_vip"

    private val KEY_INDEX = "quyingapp_index"
    private val KEY_ONE_CLICK = "quyingapp_one_click"
    private val KEY_COLLECTION = "quyingapp_collection"
    private val KEY_QUICK_MAKE = "quyingapp_quick_make"

    private val KEY_COIN_ACTIVITY = "coin_activity_config"
    private val KEY_TEMPLATE_PRENOTE = "template_prenote_h5" //模板注意事项

}
