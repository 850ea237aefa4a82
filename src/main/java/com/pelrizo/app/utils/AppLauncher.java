/*
 * Starts the ad SDK and game config, then hands a callback to the startup task runner. That
 * callback loads ads and, ten seconds later, completes config startup and stops the startup
 * monitor. The started flag blocks a second start, but it is set only after every call above has
 * returned.
 */
package com.pelrizo.app.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import adsdk.mediation.lib.core.startup.manager.SDKManager;

import kotlin.Unit;

public final class AppLauncher {

    private AppLauncher() {
    }

    public static final AppLauncher INSTANCE = new AppLauncher();

    private static boolean started = false;

    public void start(Activity activity) {
        if (started) return;
        SDKManager.INSTANCE.init();
        GameConfigManager.INSTANCE.init(activity);
        StartupMonitor.INSTANCE.start(activity);
        // The callback implements a Kotlin function type, so it must return Unit.INSTANCE.
        StartupTaskRunner.INSTANCE.run(activity, () -> {
            AdManager.INSTANCE.loadAds(activity);
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                GameConfigManager.INSTANCE.afterStartup();
                StartupMonitor.INSTANCE.stop();
            }, 10000L);
            return Unit.INSTANCE;
        });
        started = true;
    }
}
