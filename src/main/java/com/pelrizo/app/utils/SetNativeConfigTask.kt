/*
 * When run, stores the given native config string through NativeConfigRepository.
 */
package com.pelrizo.app.utils

/**
 * setNativeConfig 的协程任务：保存传入的原生配置字符串。
 */
internal class SetNativeConfigTask(private val value: String) {
    suspend fun run() {
        NativeConfigRepository.save(value)
    }
}
