package com.pelrizo.a.activity

import com.pelrizo.app.ad.EventTracker
import com.pelrizo.core.CustomApplication
import sdk.lib.core.permission.PermissionHelper

/** Records the location request's outcome. */
class PermissionCallback : PermissionHelper.Callback {
    override fun onResult(allGranted: Boolean) {
        // Both outcomes use one event id; only the value tells granted from refused.
        EventTracker.trackEvent(
            CustomApplication.getContext(), "permission_record_action", if (allGranted) "权限申请通过" else "权限申请拒绝"
        )
    }
}
