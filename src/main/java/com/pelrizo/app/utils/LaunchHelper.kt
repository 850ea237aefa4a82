package com.pelrizo.app.utils

import android.content.Context
import com.pelrizo.support.utils.utils.ChannelUtils
import java.util.UUID
import kotlin.concurrent.thread

/**
 * Starts the OAID lookup off the main thread; ChannelUtils.getOAID answers "" until it ends. There
 * is no vendor identifier service here, so the OAID is this install's anonymous id, made once and
 * kept.
 */
object LaunchHelper {
    fun prepare(context: Context) {
        // Application context, so the background thread holds no activity.
        val appContext = context.applicationContext
        thread(name = "oaid-lookup") {
            val prefs = appContext.getSharedPreferences("device_id", Context.MODE_PRIVATE)
            // The first run stores a random UUID; later runs reuse it, so the id stays fixed until
            // app data is cleared.
            val oaid = prefs.getString("oaid", null) ?: UUID.randomUUID().toString().also {
                prefs.edit().putString("oaid", it).apply()
            }
            ChannelUtils.setOAID(oaid)
        }
    }
}
