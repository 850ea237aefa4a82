package com.pelrizo.support.adp.videocache

import android.app.Activity
import sdk.ad.core.AdSdk

object VideoCache {
    val videoNormalTask = VideoNormalTask()

    /** Loads reward videos through the ad SDK; firstLoadEnd turns true once the first load has answered. */
    class VideoNormalTask {
        @Volatile
        var firstLoadEnd = false

        fun load(activity: Activity, callback: (CachedVideo?) -> Unit) {
            AdSdk.loadRewardVideo(activity) { ad ->
                callback(ad?.let { CachedVideo(it) })
                // Set after the callback, so code in the callback still sees false on the first
                // load.
                firstLoadEnd = true
            }
        }
    }
}
