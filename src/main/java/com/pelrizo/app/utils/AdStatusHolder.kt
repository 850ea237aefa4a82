package com.pelrizo.app.utils

/** Whether a reward video is being loaded. */
object AdStatusHolder {
    /**
     * Volatile, so a value set on one thread is seen on others. Only setLoadingFlag writes it.
     */
    @Volatile
    var isLoading = false
        private set

    fun setLoadingFlag(loading: Boolean) {
        isLoading = loading
    }
}
