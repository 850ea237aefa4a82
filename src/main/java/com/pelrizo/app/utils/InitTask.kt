package com.pelrizo.app.utils

import com.pelrizo.core.CustomApplication

/** 在协程中启动 [AppInitializer] 的初始化。 */
internal class InitTask {
    /**
     * Calls init on the shared AppInitializer.INSTANCE, not a new initializer.
     */
    suspend fun run() {
        AppInitializer.INSTANCE.init(CustomApplication.app)
    }
}
