package com.pelrizo.task.model

import com.pelrizo.app.model.GameSetting

/** The launch config: scalar is Vlog-encoded JSON. */
class AppConfig(val scalar: String?)

/**
 * Only another name for GameSetting. It adds no type of its own.
 */
typealias ScalarConfig = GameSetting
