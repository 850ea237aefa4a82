package com.pelrizo.a.sync

import app.ad.screen.AdGroupProvider
import app.adp.core.online.ConfigManager
import com.pelrizo.core.CustomApplication

object SyncManager {
    /** Loads the online config of the app's window. */
    fun sync() {
        ConfigManager.getInstance().loadConfig(CustomApplication.getApp(), AdGroupProvider.INSTANCE.groupKey)
    }
}
