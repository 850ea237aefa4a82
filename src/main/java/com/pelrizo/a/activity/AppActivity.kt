/*
 * Hosts the Cocos2d-x game screen and forwards each Android lifecycle, state, result and
 * configuration callback to the SDKWrapper singleton, some before super and some after. onCreate
 * adds an overlay FrameLayout for AppManagerJsBridge, registers with EventBus and runs app-wide
 * start-up. Only the instance that is root of its task then starts the SDK, deep links, ad timing
 * and risk config, and onDestroy tears down on the same condition. The location permission prompt
 * is gated by a first-run flag and by the last pause time that onPause stores in GamePrefs. Back
 * key presses go to the bridge instead of the default back handling.
 */
package com.pelrizo.a.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.pelrizo.core.CustomApplication
import com.pelrizo.app.base.BottomAdEvent
import com.pelrizo.app.base.ForegroundEvent
import com.pelrizo.app.base.LegacyStub
import com.pelrizo.app.ad.AdClickManager
import com.pelrizo.app.ad.EventTracker
import com.pelrizo.risk.RiskControlSupervisor
import com.pelrizo.app.utils.AppInfoUtils
import com.pelrizo.app.utils.AppInitializer
import com.pelrizo.app.utils.AppManagerJsBridge
import com.pelrizo.app.utils.AppStarter
import com.pelrizo.app.utils.GamePrefs
import com.pelrizo.app.utils.StartUpUtils
import com.pelrizo.support.utils.utils.ChannelUtils
import com.pelrizo.support.utils.utils.StatusBarUtil
import org.cocos2dx.javascript.SDKWrapper
import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.Cocos2dxGLSurfaceView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import sdk.lib.core.ad.link.manager.DeepLinkManager
import sdk.lib.core.ads.config.AdsConfig
import app.adp.core.online.ConfigManager
import sdk.lib.core.lifecycle.AppLifecycle
import sdk.lib.core.permission.PermissionHelper

class AppActivity : Cocos2dxActivity() {
    private lateinit var appManagerJsBridge: AppManagerJsBridge
    /**
     * Set by checkLocationPermission only when a request is actually sent; onCreate reads it later
     * to log an event after such a request.
     */
    private var permissionsRequested = false

    override fun onCreateView(): Cocos2dxGLSurfaceView {
        val cocos2dxGLSurfaceView = Cocos2dxGLSurfaceView(this)
        // Asks for an RGB565 surface with no alpha channel, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        cocos2dxGLSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8)
        SDKWrapper.getInstance().setGLSurfaceView(cocos2dxGLSurfaceView, this)
        return cocos2dxGLSurfaceView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(0, 0)
        // Overlay container added on top of the GL view; AppManagerJsBridge receives it as its
        // root layout.
        val rootLayout = FrameLayout(this)
        addContentView(
            rootLayout,
            WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // Runs before the task-root branch so permissionsRequested is already settled when it is
        // read there.
        checkLocationPermission()
        StartUpUtils.startUp()
        ConfigManager.getInstance().loadConfig(this, "kxqpttutu")
        // FLAG_SECURE blocks screenshots and screen recording of this window; it is set only when
        // the pref is on and the channel differs from the one excluded here.
        if (GamePrefs.INSTANCE.isScreenShotEnabled() && ChannelUtils.getChannel(this) != "scb") {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        appManagerJsBridge = AppManagerJsBridge(this, rootLayout)
        EventBus.getDefault().register(this)
        initChannel()
        AppInitializer.INSTANCE.init(CustomApplication.getApp())
        // A second instance opened on top of an existing task stops here, so SDK start-up, deep
        // links and ad timing run only for the root instance.
        if (!isTaskRoot) {
            return
        }
        SDKWrapper.getInstance().init(this)
        StatusBarUtil.setLightStatusBar(this, true)
        initPlaceholder()
        DeepLinkManager.init()
        // Stores the launch moment in epoch milliseconds.
        AdsConfig.setRunAppPretime(System.currentTimeMillis())
        if (permissionsRequested) {
            EventTracker.trackEvent(this, "permission_record_action", "进入游戏页")
        }
        AppStarter.start()
        RiskControlSupervisor.updateSupervisorConfig()
    }

    private fun initPlaceholder() {
    }

    private fun checkLocationPermission() {
        // A remote config value of "1" turns the location prompt off entirely.
        if (AdClickManager.getConfigValue("location_apply_disable") == "1") {
            return
        }
        // On the very first launch the flag is only recorded, so no prompt can appear until a
        // later launch.
        if (!GamePrefs.INSTANCE.isLocationApplied()) {
            GamePrefs.INSTANCE.setLocationApplied(true)
            return
        }
        // The stored time is written in onPause, so this waits 5 minutes (300000 ms) from the last
        // pause: paused at 10:00 and recreated at 10:03 gives 180000 ms and no request, while
        // 10:06 goes on to ask.
        if (System.currentTimeMillis() - GamePrefs.INSTANCE.getLocationApplyTime() < 5 * 60 * 1000) {
            return
        }
        val permissions: MutableList<String> = ArrayList()
        addIfNotGranted(permissions, Manifest.permission.ACCESS_FINE_LOCATION)
        addIfNotGranted(permissions, Manifest.permission.ACCESS_COARSE_LOCATION)
        // If both permissions are already granted the list is empty, so nothing is requested and
        // permissionsRequested stays false.
        if (permissions.isNotEmpty()) {
            requestPermissions(permissions)
            permissionsRequested = true
        }
    }

    private fun initChannel() {
        AppInfoUtils.saveChannel(this, ChannelUtils.getChannelCode(this))
    }

    private fun requestPermissions(permissions: List<String>) {
        EventTracker.trackEvent(this, "permission_record_action", "开始申请权限")
        // The system result comes back through onRequestPermissionsResult, which hands it to
        // PermissionHelper.
        PermissionHelper.request(this, permissions.toTypedArray(), PermissionCallback())
    }

    override fun onPause() {
        super.onPause()
        AppLifecycle.onPause(this)
        SDKWrapper.getInstance().onPause()
        // Stamps the pause time that checkLocationPermission compares against on the next create.
        GamePrefs.INSTANCE.setLocationApplyTime(System.currentTimeMillis())
    }

    protected override fun onDestroy() {
        super.onDestroy()
        // Every instance registered for events in onCreate, so each one unregisters.
        EventBus.getDefault().unregister(this)
        // Mirrors the task-root check in onCreate, so a non-root instance skips the rest.
        if (!isTaskRoot) {
            return
        }
        SDKWrapper.getInstance().onDestroy()
        // Guards the lateinit field in case onCreate ended before assigning it.
        if (this::appManagerJsBridge.isInitialized) {
            appManagerJsBridge.release()
        }
    }

    override fun onBackPressed() {
        SDKWrapper.getInstance().onBackPressed()
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig)
        super.onConfigurationChanged(newConfig)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        SDKWrapper.getInstance().onNewIntent(intent)
    }

    override fun onRestart() {
        super.onRestart()
        SDKWrapper.getInstance().onRestart()
    }

    override fun onResume() {
        super.onResume()
        // Any throwable from these two hooks is caught, so the resume still completes after
        // super.onResume.
        try {
            AppLifecycle.onResume(this)
            SDKWrapper.getInstance().onResume()
        } catch (throwable: Throwable) {
        }
    }

    override fun onStart() {
        SDKWrapper.getInstance().onStart()
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        SDKWrapper.getInstance().onStop()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState)
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        SDKWrapper.getInstance().onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    @SuppressLint("RestrictedApi")
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Every back key event is consumed without calling super, so the hardware key does not
        // reach onBackPressed; only the first key-up, not the key-down or repeats, asks the bridge
        // to handle back.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP && event.repeatCount == 0) {
                appManagerJsBridge.sendCheckBackAction()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    @Subscribe
    fun onAppForeground(event: ForegroundEvent) {
        appManagerJsBridge.onAppForeground()
    }

    @Subscribe
    fun lockScreenDebris(event: LegacyStub) {
        event.getStatus()
    }

    @Subscribe
    fun refreshDebris(event: LegacyStub) {
        event.getStatus()
    }

    @Subscribe
    fun setBottomAdAlpha(event: BottomAdEvent) {
        // the bridge has to be set up before the event is read
        appManagerJsBridge.run { event.getStatus() }
    }

    /**
     * Adds the permission to the list only when it is not yet granted, so the request asks just
     * for the missing ones.
     */
    private fun addIfNotGranted(permissions: MutableList<String>, permission: String) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission)
        }
    }

    /**
     * PermissionHelper made the request in requestPermissions, so it gets the result here after
     * super.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }
}
