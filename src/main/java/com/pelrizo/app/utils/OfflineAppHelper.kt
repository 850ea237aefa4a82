/*
 * Checks the service status for an activity and may show an update dialog. The request runs on the
 * IO dispatcher inside the activity's lifecycleScope, so it is cancelled with the activity. The
 * dialog is shown on the main thread only when stop and force_update are both "1" and the package
 * named by force_update_pn has no launch intent.
 */
package com.pelrizo.app.utils

import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.pelrizo.core.CustomApplication
import com.pelrizo.app.api.ApiWzr
import com.pelrizo.task.model.ServiceStatus
import com.pelrizo.update.UpdateAppDialog
import app.adp.core.net.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object OfflineAppHelper {

    /**
     * A package that is installed but has no launcher activity counts as not installed here, and a
     * null name returns false.
     */
    private fun isPackageInstalled(packageName: String?): Boolean {
        if (packageName == null) return false
        val pm: PackageManager = CustomApplication.app.packageManager
        return pm.getLaunchIntentForPackage(packageName) != null
    }

    private fun showForceUpdateDialog(activity: FragmentActivity, status: ServiceStatus) {
        val appUrl = status.force_update_url ?: ""
        val updateText = status.force_update_txt ?: ""
        val isForce = status.force_update == "1"
        val dialog = UpdateAppDialog.newInstance(isForce, appUrl, updateText, null, "offline")
        dialog.showDialog(activity.supportFragmentManager)
    }

    @Suppress("UNUSED_PARAMETER")
    fun cacheConfig(status: ServiceStatus?) {
    }

    /**
     * 在 Activity 生命周期内初始化离线更新检测。
     */
    fun offlineInit(activity: FragmentActivity) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val statusResp = runCatching {
                // A thrown request error becomes null, so nothing is shown.
                ApiClient.create(ApiWzr::class.java).fetchServiceStatus()
            }.getOrNull()
            statusResp?.data?.let { status ->
                cacheConfig(status)
                withContext(Dispatchers.Main) {
                    if (status.stop == "1" && status.force_update == "1") {
                        val installed = isPackageInstalled(status.force_update_pn)
                        if (!installed) showForceUpdateDialog(activity, status)
                    }
                }
            }
        }
    }
}
