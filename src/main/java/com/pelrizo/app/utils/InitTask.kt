package com.pelrizo.app.utils

/** 在协程中启动 [AppInitializer] 的初始化。 */
internal class InitTask {
    /**
     * Calls start() on the shared AppInitializer.instance, not a new initializer.
     */
    suspend fun run() {
        AppInitializer.instance.start()
    }
}
