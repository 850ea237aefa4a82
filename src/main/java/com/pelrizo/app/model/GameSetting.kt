package com.pelrizo.app.model

/** The launch config's scalar, parsed; GamePrefs.config holds it. */
class GameSetting
