package com.pelrizo.puzzle.util

import com.huantansheng.easyphotos.engine.ImageEngine

/** The image engine handed to the album. */
object GlideEngine : ImageEngine {
    /**
     * JvmStatic lets Java call GlideEngine.getInstance() as a static method.
     */
    @JvmStatic
    fun getInstance(): GlideEngine = this
}
