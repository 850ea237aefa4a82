package com.pelrizo.app.utils

import android.app.Activity
import android.os.SystemClock
import com.pelrizo.app.ad.EventTracker
import com.pelrizo.core.CustomApplication

/** Times the game screen's startup and reports it, in seconds, when stopped. */
object StartupMonitor {
    private var startedAt = 0L

    fun start(activity: Activity) {
        startedAt = SystemClock.elapsedRealtime()
    }

    fun stop() {
        // Zero means not started or already reported, so a second stop reports nothing.
        if (startedAt == 0L) return
        // Whole seconds, truncated: 2,900 ms reports 2.
        val seconds = (SystemClock.elapsedRealtime() - startedAt) / 1000
        startedAt = 0L
        EventTracker.onEvent(CustomApplication.getApp(), "startup_monitor", "启动耗时${seconds}秒")
    }
}
