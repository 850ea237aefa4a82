package com.pelrizo.app.utils

object AppState {
    /**
     * Volatile for reads from other threads. Only setUpdateDialogShowing writes it.
     */
    @Volatile
    var isUpdateDialogShowing = false
        private set

    fun setUpdateDialogShowing(showing: Boolean) {
        isUpdateDialogShowing = showing
    }
}
