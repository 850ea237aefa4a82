package com.pelrizo.app.utils

import android.app.Activity
import android.os.Handler
import android.os.Looper

/** Runs the startup tasks, then hands done to the main thread once the activity's views are up. */
object StartupTaskRunner {
    fun run(activity: Activity, done: () -> Unit) {
        AppInfoUtils.init(activity)
        // Posting defers done to a later main-queue turn, and a finishing activity skips it.
        Handler(Looper.getMainLooper()).post {
            if (!activity.isFinishing) done()
        }
    }
}
