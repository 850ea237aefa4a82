package com.pelrizo.app.utils

import android.app.Activity
import androidx.appcompat.widget.Toolbar

object ToolbarHelper {
    /** Title of the consent dialog. */
    fun getProtocolTitle(): String = "用户协议与隐私政策"

    /** A back arrow that finishes the activity. */
    fun setup(activity: Activity, toolbar: Toolbar) {
        // The AppCompat back arrow; tapping it finishes only this activity.
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener { activity.finish() }
    }
}
