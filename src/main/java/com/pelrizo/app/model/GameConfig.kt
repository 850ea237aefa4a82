package com.pelrizo.app.model

/** The online "game_config_v2": dbu lists the user ids that get debug logs. */
class GameConfig(val dbu: List<String>?)
