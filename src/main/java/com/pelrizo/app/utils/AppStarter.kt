package com.pelrizo.app.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * Starts the app's work on the game screen once, and keeps the client id (a UUID made once and
 * kept in SharedPreferences).
 */
object AppStarter {
    private lateinit var app: Application
    private var current: WeakReference<Activity>? = null

    /** Watches for the activity that start() runs on. */
    fun init(application: Application) {
        // A repeat init with the same Application is ignored, so the callbacks are not registered
        // twice.
        if (this::app.isInitialized && app === application) return
        app = application
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Only creation is tracked, so current is the last activity created even after it
                // is destroyed. The weak reference lets it be collected.
                current = WeakReference(activity)
            }

            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    /** Runs on the activity being created: the ads, the update check and the risk data upload. */
    fun start() {
        // Does nothing when the last created activity is gone or is not a FragmentActivity.
        val activity = current?.get() as? FragmentActivity ?: return
        AppLauncher.INSTANCE.start(activity)
        OfflineAppHelper.offlineInit(activity)
        DataCollectUtils.uploadData()
    }

    fun getClientId(): String {
        val prefs = app.getSharedPreferences("app_starter", Context.MODE_PRIVATE)
        // The first call makes and saves a UUID; later calls return the saved one. init must run
        // first, or the unset app throws.
        return prefs.getString("client_id", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("client_id", it).apply()
        }
    }
}
