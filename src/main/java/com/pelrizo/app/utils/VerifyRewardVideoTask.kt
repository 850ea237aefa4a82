/*
 * Fetches reward video details for the given input, reports them to the server, and may ask the
 * bridge to load the cached file. run does nothing unless the fetch did not fail and returned
 * data. The report is sent on the IO dispatcher and its failures are ignored. The sampling check
 * runs only after the report call returns, and it decides whether loadCacheFile is called.
 */
package com.pelrizo.app.utils

import com.google.gson.JsonObject
import com.pelrizo.app.api.ApiWzr
import com.pelrizo.app.ad.AdClickManager
import sdk.ads.core.media.fetch.video.VideoVerifier
import app.adp.core.net.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.random.Random

/**
 * 校验抓取到的视频信息。
 *
 * 通过 [VideoVerifier.fetchRewardVideo] 获取视频信息，在 IO 线程上报，并按采样率加载缓存文件。
 */
internal class VerifyRewardVideoTask(
    private val input: Any?,
    private val bridge: AppManagerJsBridge,
) {
    suspend fun run() {
        val response = VideoVerifier.fetchRewardVideo(input)
        val fetchRet = response.data
        if (!response.failed && fetchRet != null) {
            // f_name is null when fetchRet.file is null; the other fields are copied as they are.
            val sk = JsonObject().apply {
                addProperty("result", 1)
                addProperty("link", fetchRet.link)
                addProperty("t_time", fetchRet.time)
                addProperty("t_width", fetchRet.width)
                addProperty("t_height", fetchRet.height)
                addProperty("t_size", fetchRet.size)
                addProperty("t_md5", fetchRet.md5)
                addProperty("f_name", fetchRet.file?.name)
                addProperty("f_md5", fetchRet.fMd5)
                addProperty("f_time", fetchRet.fTime)
                addProperty("f_width", fetchRet.fWidth)
                addProperty("f_height", fetchRet.fHeight)
                addProperty("f_size", fetchRet.fSize)
            }
            // Integer division gives whole seconds, so 5999 ms becomes 5.
            val timestamp = System.currentTimeMillis() / 1000
            val json = JsonObject().apply {
                addProperty("timestamp", timestamp)
                add("sk", sk)
            }
            val body = json.toString()
            withContext(Dispatchers.IO) {
                // runCatching discards any exception from reportDeInfo, so a failed report still
                // lets the sampling step run.
                runCatching {
                    ApiClient.create(ApiWzr::class.java).reportDeInfo(body)
                }
            }
            // A missing or non-numeric config value disables loading. Numbers are clamped to
            // 0..100, so 150 acts as 100 and -5 acts as 0.
            val rate = AdClickManager.getConfigValue("reward_video_sampling_rate")?.toIntOrNull()
                ?.coerceIn(0, 100)
            // nextInt(100) yields 0..99, so a rate of 30 loads on 30 of the 100 values, a rate of
            // 0 never loads, and a rate of 100 always loads.
            if (rate != null && Random.nextInt(100) < rate) {
                bridge.loadCacheFile(fetchRet.file)
            }
        }
    }
}
