package com.pelrizo.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

/**
 * The app's version code, read once, and the channel code kept for later launches.
 */
public final class AppInfoUtils {
    /**
     * -1 means not read yet. A failed read stores 0, which is never retried.
     */
    private static int versionCode = -1;

    private AppInfoUtils() {
    }

    public static void init(Context context) {
        if (versionCode != -1) {
            return;
        }
        try {
            // The cast to int keeps only the low 32 bits of the long version code, dropping
            // versionCodeMajor.
            versionCode = (int) PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
    }

    public static int getVersionCode(Context context) {
        init(context);
        return versionCode;
    }

    public static void saveChannel(Context context, String channelCode) {
        // Each call overwrites the last code in "app_info" under "channel_code".
        context.getSharedPreferences("app_info", Context.MODE_PRIVATE).edit().putString("channel_code", channelCode).apply();
    }
}
