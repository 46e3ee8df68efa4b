package com.braletor.plugin.retrofit.config

import com.braletor.plugin.retrofit.settings.AppConfig

/**
 * The config-page names under the name VersionUpdateManager reads them by: the same object as
 * settings.AppConfig.
 */
typealias RetrofitConfig = AppConfig
