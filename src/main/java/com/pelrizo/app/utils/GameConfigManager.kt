package com.pelrizo.app.utils

import android.app.Activity
import app.ad.screen.AdGroupProvider
import app.adp.core.online.ConfigManager
import com.google.gson.Gson
import com.pelrizo.app.ad.AdClickManager
import com.pelrizo.app.model.GameConfig

/** The game's online config ("game_config_v2"), read at start and again after startup. */
object GameConfigManager {
    var config: GameConfig? = null
        private set
    private var activity: Activity? = null

    /**
     * The activity is kept until afterStartup clears it.
     */
    fun init(activity: Activity) {
        this.activity = activity
        config = read()
    }

    /** Fetches the config window again, then keeps what the store holds. */
    fun afterStartup() {
        // Loads only once, since the activity is cleared right after.
        activity?.let { ConfigManager.getInstance().loadConfig(it, AdGroupProvider.INSTANCE.groupKey) }
        activity = null
        // A failed or empty read keeps the earlier config.
        config = read() ?: config
    }

    private fun read(): GameConfig? = runCatching {
        // A missing value gives null, and malformed JSON throws; runCatching turns both into null.
        Gson().fromJson(AdClickManager.getConfigValue("game_config_v2"), GameConfig::class.java)
    }.getOrNull()
}
