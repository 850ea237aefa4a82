/*
 * Builds a JSON object of device properties and environment checks under short keys, then
 * serializes it and uploads it through MainApi. uploadData is the entry point: it waits for a
 * non-blank token from TokenHelper, and collectDeviceInfo then fills the object. The upload runs
 * from the EnvironmentChecker callback or, if starting that checker throws, from an IO coroutine.
 * Each lookup falls back to an empty string or leaves its key out instead of throwing.
 */
package com.pelrizo.app.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.pelrizo.core.CustomApplication
import com.pelrizo.app.api.MainApi
import com.pelrizo.gamemod.md.EnvironmentChecker
import com.pelrizo.support.utils.utils.ChannelUtils
import com.pelrizo.support.utils.utils.UuidFactory
import app.adp.core.net.ApiClient
import common.net.lib.check.SecurityChecker
import java.io.InputStreamReader
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

object DataCollectUtils {
    private val gson = Gson()

    /**
     * 收集设备信息和安全状态，并上传。
     */
    @Suppress("DEPRECATION")
    private fun collectDeviceInfo() {
        val context = CustomApplication.context
        val json = JsonObject()

        // 基础设备信息
        json.addProperty("a1", UuidFactory.getInstance(context).getUuid().toString())
        json.addProperty("a2", "Android")                           // 系统类型
        json.addProperty("a3", Build.VERSION.RELEASE)               // 系统版本
        json.addProperty("a4", Build.MODEL)                         // 设备型号
        json.addProperty("a5", Build.BRAND)                         // 品牌
        json.addProperty("a6", getSerialNumber(context))            // 序列号
        // Height comes first, so a screen 2400 pixels high and 1080 wide gives "2400*1080".
        json.addProperty(
            "a7", context.resources.displayMetrics.heightPixels.toString() + "*" +
                    context.resources.displayMetrics.widthPixels.toString()
        )        // 分辨率
        json.addProperty("a8", ChannelUtils.checkRoot(context))
        json.addProperty("a9", ChannelUtils.checkHook(context))
        json.addProperty("a10", ChannelUtils.checkVpn(context))

        // 系统安全属性（调试标志）
        json.addProperty("a11", getSecureFlag())
        json.addProperty("a12", getDebuggableFlag())

        json.addProperty("a13", SecurityChecker.checkMagisk(context))
        json.addProperty("a14", SecurityChecker.checkXposed(context))
        json.addProperty("a15", SecurityChecker.checkVirtualApp(context))

        json.addProperty("a16", ChannelUtils.checkProxy(context))
        json.addProperty("a17", ChannelUtils.checkEmulator(context))

        json.addProperty("a20", FraudDetector.INSTANCE.getBlackBox())
        json.addProperty("a21", getAndroidId())
        json.addProperty("a23", DeviceIdHelper.INSTANCE.getEncodedDeviceId())

        // SIM 卡状态检测
        runCatching {
            // Any failure here, such as a missing service, leaves a24 out of the object.
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            json.addProperty("a24", telephonyManager.simState.toString())
        }

        // 异步环境检测，结果写入 a25
        runCatching {
            // The callback writes into this same json instance, so a25 and the upload happen
            // whenever the checker reports. When start succeeds, this method uploads nothing
            // directly.
            EnvironmentChecker(context) { isFridaDetected ->
                json.addProperty("a25", if (isFridaDetected) "1" else "0")
                addTagAndUpload(context, json)  // 回调中继续上传
            }.start()
        }.onFailure {
            // Reached only if constructing or starting the checker throws, so the object is sent
            // without a25.
            GlobalScope.launch(Dispatchers.IO) { addTagAndUpload(context, json) }  // 若异步失败也上传基础内容
        }
    }

    /**
     * 上传数据至统一接口。
     */
    @WorkerThread
    private fun upload(data: JsonObject) {
        try {
            // The JSON text is URL-encoded as UTF-8 before it is sent, and execute runs the call
            // synchronously on the calling thread. Any Throwable, including network errors, is
            // swallowed.
            ApiClient
                .create(MainApi::class.java)
                .fetchCommonInfo(URLEncoder.encode(gson.toJson(data), "UTF-8"))
                .execute()
        } catch (_: Throwable) {
            // 上报失败不影响主流程
        }
    }

    /**
     * 获取 AndroidId。
     */
    private fun getAndroidId(): String = try {
        Settings.Secure.getString(CustomApplication.app.contentResolver, Settings.Secure.ANDROID_ID)
    } catch (e: Exception) {
        ""
    }

    /**
     * 获取设备序列号。
     */
    private fun getSerialNumber(context: Context): String {
        // On O and above the serial needs READ_PHONE_STATE; without it, or where the system still
        // refuses it (Android 10 and later), an empty string is reported instead of throwing.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                runCatching { Build.getSerial() }.getOrDefault("")
            } else ""
        } else {
            @Suppress("DEPRECATION") Build.SERIAL
        }
    }

    /**
     * 系统属性获取方式。
     */
    private fun getSystemProperty(key: String): String {
        return try {
            // Runs the getprop command and keeps only the first line of its output. Empty output
            // or any exception gives "", so a11 and a12 are present but empty when the property
            // can't be read.
            val process = Runtime.getRuntime().exec("getprop $key")
            InputStreamReader(process.inputStream).useLines { it.firstOrNull() } ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    private fun getDebuggableFlag(): String = getSystemProperty("ro.debuggable")
    private fun getSecureFlag(): String = getSystemProperty("ro.secure")

    /**
     * 附加 a18 字段并执行上传。
     */
    private fun addTagAndUpload(context: Context, json: JsonObject) {
        // The client id is read at upload time, after every other field, so it reflects its value
        // when the callback or fallback runs.
        json.addProperty("a18", AppStarter.getClientId())
        upload(json)
    }

    fun uploadData() {
        GlobalScope.launch(Dispatchers.Main) {
            // Each non-blank token the flow emits triggers a full collection and upload, so
            // several emissions mean several uploads. A flow error emits null, which is skipped.
            TokenHelper.tokenFlow()
                .catch {
                    emit(null)
                }.collect {
                    if (!it.isNullOrBlank()) {
                        collectDeviceInfo()
                    }
                }
        }
    }
}
