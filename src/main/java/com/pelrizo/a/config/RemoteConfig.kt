package com.pelrizo.a.config

import app.ad.screen.AdGroupProvider
import app.adp.core.online.ConfigManager

/** The app's online config values (the ad group's window). */
object RemoteConfig {
    /**
     * Reads only the ad group's window; other windows are read through ConfigManager directly.
     */
    fun getString(key: String): String? =
        ConfigManager.getInstance().getConfig(AdGroupProvider.INSTANCE.groupKey, key)
}
