package com.pelrizo.app.utils

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

/**
 * The game's native config (JSON text, e.g. {"token":"...","userId":"..."}) as the game last set
 * it.
 */
object NativeConfigRepository {
    /**
     * Null until the game first saves a config.
     */
    private val config = MutableStateFlow<String?>(null)
    val configFlow: StateFlow<String?> = config

    fun save(value: String) {
        config.value = value
    }

    /** A field of the current config, null when missing or not parsable. */
    fun field(name: String): String? = config.value?.let {
        // A missing or empty field gives null, and malformed JSON is caught and gives null too.
        runCatching { JSONObject(it).optString(name).ifEmpty { null } }.getOrNull()
    }
}
