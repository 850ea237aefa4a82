package com.pelrizo.support.utils.utils;

import android.util.Log;

import com.pelrizo.core.CustomApplication;

public final class LogUtils {
    private LogUtils() {
    }

    /**
     * Logging is on outside production (environment 2).
     */
    public static boolean isEnabled() {
        // Before CustomApplication.onCreate, environment is 0, so logging counts as on.
        return CustomApplication.environment != 2;
    }

    public static void error(Throwable throwable) {
        Log.e("LogUtils", throwable.toString(), throwable);
    }
}
