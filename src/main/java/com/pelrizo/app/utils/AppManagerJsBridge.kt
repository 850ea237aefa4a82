package com.pelrizo.app.utils

import android.util.Log
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import cn.tongdun.captchalib.FMCaptcha
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.pelrizo.app.utils.jspart.UploadUrlsHelper
import com.pelrizo.support.adp.videocache.CachedVideo
import com.pelrizo.support.adp.videocache.VideoCache
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge

/**
 * The game's bridge to the app. The game calls the static [callNative] (as Cocos' reflection does)
 * with a method name, its argument and a callback id; the matching task runs in this bridge's
 * coroutine scope and answers through [sendCallback] into the engine's JavaScript.
 */
class AppManagerJsBridge(private val activity: FragmentActivity, val root: ViewGroup) {
    /** The callback id of the request that the captcha and reward video answer. */
    var callbackId = 0
    private val gson = Gson()
    /**
     * SupervisorJob keeps one failing task from cancelling the scope, so later calls still run.
     * Main starts each task on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var released = false
    private var videoBusy = false
    private var startTime: Long? = null

    init {
        // The newest bridge becomes the one callNative uses; an older one stops getting calls.
        current = this
    }

    companion object {
        /**
         * Only one bridge receives calls at a time.
         */
        private var current: AppManagerJsBridge? = null

        @JvmStatic
        fun callNative(method: String, arg: String, callbackId: Int) {
            // With no bridge, the call is dropped and the game gets no reply.
            current?.let { bridge -> bridge.scope.launch { bridge.handle(method, arg, callbackId) } }
        }

        /** Answers the filter update with the game's message, unless the bridge is gone. */
        @JvmStatic
        fun checkUpdateAndReply(bridge: AppManagerJsBridge, callbackId: Int, message: String) {
            // After release nothing is sent, and the game gets no answer.
            if (bridge.released) return
            val json = JsonObject().apply {
                // code is the string "1", the same as replyDone sends.
                addProperty("code", "1")
                addProperty("msg", message)
            }
            bridge.sendCallback(callbackId, bridge.gson.toJson(json))
        }
    }

    private suspend fun handle(method: String, arg: String, id: Int) {
        when (method) {
            "setNativeConfig" -> {
                // The reply is sent only after the task's run returns.
                SetNativeConfigTask(arg).run()
                replyDone(id)
            }
            "init" -> {
                InitTask().run()
                replyDone(id)
            }
            "updateSdkAdFilter" -> SdkFilterUpdateTask(this, id, arg).run()
            "captcha" -> {
                // Kept for CaptchaCallback's reply. A second captcha request before the first is
                // answered replaces it.
                callbackId = id
                FMCaptcha.verify(activity, CaptchaCallback(this))
            }
            "rewardVideo" -> loadRewardVideo(id)
            else -> Log.w("AppManagerJsBridge", "unknown method $method")
        }
    }

    private fun replyDone(id: Int) {
        sendCallback(id, gson.toJson(JsonObject().apply { addProperty("code", "1") }))
    }

    /** One reward video at a time; VideoLoadCallback answers the game. */
    private fun loadRewardVideo(id: Int) {
        // A request while a video is loading gets no reply at all.
        if (videoBusy) return
        setVideoBusy(true)
        callbackId = id
        startTime = System.currentTimeMillis()
        AdStatusHolder.setLoadingFlag(true)
        val uploadHelper = Ref.ObjectRef<UploadUrlsHelper>().apply { element = UploadUrlsHelper(this@AppManagerJsBridge, id) }
        // callbackId, startTime and the loading flag are set before the load starts, so the
        // callback finds them set.
        VideoCache.videoNormalTask.load(activity, VideoLoadCallback(Ref.ObjectRef(), this, id, uploadHelper))
    }

    fun getGson(): Gson = gson

    fun getStartTime(): Long? = startTime

    fun setStartTime(time: Long?) {
        startTime = time
    }

    fun setVideoBusy(busy: Boolean) {
        videoBusy = busy
    }

    /** A loaded video frees the bridge for the next request. */
    fun updateHostInfo(video: CachedVideo?) {
        // A null video leaves the bridge busy and the loading flag set.
        if (video == null) return
        setVideoBusy(false)
        AdStatusHolder.setLoadingFlag(false)
    }

    fun verifyRewardVideo(info: Any?) {
        // Runs in the bridge's scope, so after release it is not started.
        scope.launch { VerifyRewardVideoTask(info, this@AppManagerJsBridge).run() }
    }

    @Suppress("UNUSED_PARAMETER")
    fun loadCacheFile(file: File?) {
        scope.launch { UploadVideoTask().run() }
    }

    fun sendCallback(id: Int, json: String) {
        // json is encoded again as a JSON string literal, so quotes and newlines reach the script
        // as one string: {"code":"1"} becomes "{\"code\":\"1\"}". The && skips pages without the
        // handler.
        evalScript("window.nativeCallback && window.nativeCallback($id, ${gson.toJson(json)});")
    }

    fun sendCheckBackAction() {
        evalScript("window.onNativeEvent && window.onNativeEvent(\"checkBackAction\");")
    }

    fun onAppForeground() {
        evalScript("window.onNativeEvent && window.onNativeEvent(\"appForeground\");")
    }

    private fun evalScript(script: String) {
        if (released) return
        // runOnUiThread runs at once when already on the UI thread and posts otherwise.
        activity.runOnUiThread { Cocos2dxJavascriptJavaBridge.evalString(script) }
    }

    fun release() {
        // Set before the scope is cancelled, so sends from tasks still unwinding are dropped.
        released = true
        scope.cancel()
        // Cleared only if it still points here, so releasing an old bridge leaves a newer one
        // current.
        if (current === this) current = null
    }
}
