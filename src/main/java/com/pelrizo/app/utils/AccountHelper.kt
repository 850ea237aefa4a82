package com.pelrizo.app.utils

object AccountHelper {
    /**
     * Read anew on every call; nothing is cached here.
     */
    fun getUserId(): String? = NativeConfigRepository.field("userId")
}
