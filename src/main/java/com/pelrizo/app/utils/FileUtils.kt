package com.pelrizo.app.utils

import com.pelrizo.core.CustomApplication
import java.io.File
import okio.ByteString.Companion.encodeUtf8

object FileUtils {
    /** The local file a download URL is kept in: downloads/<md5 of the URL>.apk in the cache. */
    @JvmStatic
    fun file(url: String?): File {
        val app = CustomApplication.getApp()
        // Uses the external cache when available, else the internal one. The directory is not
        // created here.
        val dir = File(app.externalCacheDir ?: app.cacheDir, "downloads")
        // The same URL always maps to the same file; null and "" share one file.
        return File(dir, (url ?: "").encodeUtf8().md5().hex() + ".apk")
    }
}
