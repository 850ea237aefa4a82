/*
 * Handles the result of loading a cached reward video for one JS callback. It stores the video, or
 * null, in the shared videoRef. When nothing loaded, it replies with a state code. It tracks the
 * interval from the saved start time, then passes the video to the upload helper, the host info
 * update and reward video verification.
 */
package com.pelrizo.app.utils

import com.google.gson.JsonObject
import com.pelrizo.app.utils.jspart.UploadUrlsHelper
import com.pelrizo.core.CustomApplication
import com.pelrizo.app.ad.EventTracker
import com.pelrizo.support.adp.videocache.CachedVideo
import com.pelrizo.support.adp.videocache.VideoCache
import kotlin.jvm.internal.Ref

internal class VideoLoadCallback(
    private val videoRef: Ref.ObjectRef<CachedVideo?>,
    private val bridge: AppManagerJsBridge,
    private val callbackId: Int,
    private val uploadHelperRef: Ref.ObjectRef<UploadUrlsHelper>,
) : (CachedVideo?) -> Unit {
    override fun invoke(video: CachedVideo?) {
        videoRef.element = video

            // A null video clears the busy and loading flags. It replies state 6 if the normal
            // cache task's first load has not ended, and state 7 after it has.
            if (video == null) {
                bridge.setVideoBusy(false)
                AdStatusHolder.setLoadingFlag(false)
                if (!VideoCache.videoNormalTask.firstLoadEnd) {
                    val json = JsonObject().apply { addProperty("state", "6") }
                    bridge.sendCallback(callbackId, bridge.getGson().toJson(json))
                } else {
                    val json = JsonObject().apply { addProperty("state", "7") }
                    bridge.sendCallback(callbackId, bridge.getGson().toJson(json))
                }
            }
            val time = bridge.getStartTime()
            // The interval event is sent only when a video exists and a start time was set.
            // Resetting the start time to null stops a later load from tracking the same start
            // again.
            video?.run {
                time?.let {
                    EventTracker.track(
                        CustomApplication.getContext(), "show_reward_interval",
                        "\u9996\u6b21\u8c03\u7528\u5c55\u793a\u6fc0\u52b1\u89c6\u9891\u81f3\u6700\u7ec8\u64ad\u653e\u65f6\u95f4\u95f4\u9694${
                            RewardExposureTracker.Companion.elapsedBucket(
                                it
                            )
                        }"
                    )
                    bridge.setStartTime(null)
                }
            }

            // These three calls also run when video is null. verifyRewardVideo receives null when
            // the video or its wrapper is null.
            uploadHelperRef.element.startUrlsInfo(video)
            bridge.updateHostInfo(video)
            bridge.verifyRewardVideo(video?.wrapper?.info())
        }

}
