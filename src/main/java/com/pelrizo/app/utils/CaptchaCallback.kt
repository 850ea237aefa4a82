package com.pelrizo.app.utils

import cn.tongdun.captchalib.FMCaptchaCallBack
import com.google.gson.JsonObject
import java.net.URLEncoder

internal class CaptchaCallback(private val bridge: AppManagerJsBridge) : FMCaptchaCallBack {
    override fun onReady() = Unit

    /**
     * The ticket is URL-encoded as UTF-8. A null ticket is encoded as an empty string.
     */
    override fun onSuccess(apiTicket: String?) {
        val json = JsonObject()
        json.addProperty("code", "1")
        // If encoding throws, the "apiTicket" field is null, but code "1" is still sent.
        val encodedTicket = runCatching {
            URLEncoder.encode(apiTicket.orEmpty(), "utf-8")
        }.getOrNull()
        json.addProperty("apiTicket", encodedTicket)
        bridge.sendCallback(bridge.callbackId, bridge.getGson().toJson(json))
    }

    override fun onFailed(errorCode: Int, errorMsg: String?) {
        val json = JsonObject()
        json.addProperty("code", "0")
        // Only code "0" is sent; errorCode and errorMsg are not forwarded.
        bridge.sendCallback(bridge.callbackId, bridge.getGson().toJson(json))
    }
}
