// Stand-in for the ad SDK (an ad service, not rebuilt): it keeps its configuration and platforms
// and, once set up, serves a placeholder reward video (RewardVideoAd) with no real ad behind it.
package sdk.ad.core

import android.app.Activity
import android.os.Handler
import android.os.Looper
import sdk.ad.core.platform.AdPlatform

object AdSdk {
    var production = false
        private set
    var config: AdSdkConfig? = null
        private set
    val platforms = ArrayList<AdPlatform>()

    fun setProduction(production: Boolean) {
        this.production = production
    }

    fun setup(config: AdSdkConfig) {
        this.config = config
    }

    fun addPlatform(platform: AdPlatform) {
        platforms.add(platform)
    }

    /** Answers on the main thread: null before setup or with no platform left after filtering. */
    fun loadRewardVideo(activity: Activity, callback: (RewardVideoAd?) -> Unit) {
        val filtered = config?.filteredPlatformsProvider?.get().orEmpty()
        val platform = platforms.firstOrNull { it.javaClass !in filtered }
        Handler(Looper.getMainLooper()).post {
            callback(if (config == null || platform == null) null else RewardVideoAd(platform.name, activity.packageName))
        }
    }
}
