package com.pelrizo.app.utils

import com.pelrizo.core.CustomApplication

object StartUpUtils {
    /** Reads the app facts the game screen's rules use (the version code). */
    fun startUp() {
        // Needs CustomApplication.onCreate to have run first, since getApp is null before it.
        AppInfoUtils.init(CustomApplication.getApp())
    }
}
