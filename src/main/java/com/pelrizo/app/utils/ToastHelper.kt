package com.pelrizo.app.utils

import android.content.Context
import android.widget.Toast

object ToastHelper {
    fun show(context: Context, message: CharSequence) {
        // Application context, so the toast does not keep the caller's activity alive.
        Toast.makeText(context.applicationContext, message, Toast.LENGTH_SHORT).show()
    }
}

/** The launcher's name for ToastHelper. */
typealias ToastUtils = ToastHelper
