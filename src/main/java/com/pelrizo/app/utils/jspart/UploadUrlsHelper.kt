package com.pelrizo.app.utils.jspart

import com.google.gson.JsonObject
import com.pelrizo.app.utils.AppManagerJsBridge
import com.pelrizo.support.adp.videocache.CachedVideo

/** Tells the game that a reward video is ready, with the video's link. */
class UploadUrlsHelper(private val bridge: AppManagerJsBridge, private val callbackId: Int) {
    fun startUrlsInfo(video: CachedVideo?) {
        // A null video or null info sends nothing, so the game then gets no callback.
        val info = video?.wrapper?.info() ?: return
        val json = JsonObject().apply {
            // state is sent as the string "1", not a number.
            addProperty("state", "1")
            addProperty("platform", info.platform)
            addProperty("link", info.link)
        }
        bridge.sendCallback(callbackId, bridge.getGson().toJson(json))
    }
}
