package com.pelrizo.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.pelrizo.app.api.MainApi;
import com.pelrizo.app.base.ForegroundEvent;
import com.pelrizo.support.utils.utils.ChannelUtils;

import org.greenrobot.eventbus.EventBus;

import app.ad.screen.ScreenUnlockMonitor;
import app.adp.core.net.ApiClient;
import app.adp.core.net.HostConfig;
import app.adp.core.net.options.ClientOptions;
import okhttp3.HttpUrl;

/**
 * The application: holds the app-wide context, the environment (2 = production) and the app key
 * from the manifest's meta-data, and posts ForegroundEvent when the app comes back to the
 * foreground.
 */
public class CustomApplication extends Application {
    public static CustomApplication app;
    public static Context context;
    public static int environment;
    public static String appKey;

    private int startedActivities;
    private boolean wentBackground;

    public static CustomApplication getApp() {
        return app;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the later steps and the static getters already see the app.
        app = this;
        context = getApplicationContext();
        String env = ChannelUtils.meta(this, "ENVIRONMENT");
        // Missing ENVIRONMENT meta-data means environment 0.
        environment = env.isEmpty() ? 0 : Integer.parseInt(env);
        appKey = ChannelUtils.meta(this, "APP_KEY");

        // The API host asks for the system params and an encrypted form.
        ClientOptions options = new ClientOptions();
        // The host comes from MainApi's base URL. ApiClient.init runs after this, so it receives
        // the option.
        options.getHostConfigs().put(HttpUrl.get(ApiClient.baseUrl(MainApi.class)).host(), new HostConfig(true, 0, true));
        ApiClient.init(this, options);
        ScreenUnlockMonitor.INSTANCE.observer(this);
        // Registered at the end of onCreate, so the started count begins at zero.
        registerActivityLifecycleCallbacks(new ForegroundWatcher());
    }

    private final class ForegroundWatcher implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            // Only the step from 0 to 1 started activity after a real background stop posts the
            // event. The first launch posts nothing, since wentBackground starts false.
            if (startedActivities++ == 0 && wentBackground) {
                wentBackground = false;
                EventBus.getDefault().post(new ForegroundEvent());
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // A configuration change such as rotation stops and restarts the activity. Skipping it
            // here avoids a false foreground event.
            if (--startedActivities == 0 && !activity.isChangingConfigurations()) {
                wentBackground = true;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
