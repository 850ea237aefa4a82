package com.pelrizo.support.shareinstall

import android.app.Application
import android.content.Context
import cn.net.shoot.sharetracesdk.ShareTrace

/** Asks ShareTrace for the install's invitation parameters and keeps them. */
object ShareInstallHelper {
    fun init(app: Application) {
        ShareTrace.getInstallTrace { params ->
            val editor = app.getSharedPreferences("share_install", Context.MODE_PRIVATE).edit()
            // A null result still applies an empty edit, and keys overwrite earlier values of the
            // same name.
            params?.forEach { (key, value) -> editor.putString(key, value) }
            editor.apply()
        }
    }
}
