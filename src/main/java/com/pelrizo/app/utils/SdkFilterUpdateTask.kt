/*
 * Refreshes the SDK ad filter config, then, in the update's completion block, passes the callback
 * id and message to the bridge's checkUpdateAndReply.
 */
package com.pelrizo.app.utils

import sdk.ads.core.config.filter.AdsConfig

/** 更新 SDK 广告过滤配置，完成后交回 bridge 处理。 */
internal class SdkFilterUpdateTask(
    private val bridge: AppManagerJsBridge,
    private val callbackId: Int,
    private val message: String,
) {
    suspend fun run() {
        AdsConfig.extraUpdateSDKAdFilterConfig {
            AppManagerJsBridge.checkUpdateAndReply(bridge, callbackId, message)
        }
    }
}
