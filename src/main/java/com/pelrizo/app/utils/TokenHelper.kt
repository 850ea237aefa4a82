package com.pelrizo.app.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The token is null when the config lacks it or cannot be parsed, and equal repeats are dropped.
 */
object TokenHelper {
    /** The game's token, once per change. */
    fun tokenFlow(): Flow<String?> =
        NativeConfigRepository.configFlow.map { NativeConfigRepository.field("token") }.distinctUntilChanged()
}
