package com.pelrizo.support.utils.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Channel and app facts from the manifest, the device's OAID once LaunchHelper's lookup has found
 * it, and the device checks the risk report carries.
 */
public final class ChannelUtils {
    /**
     * Volatile because the lookup thread writes it and any thread may read it.
     */
    private static volatile String oaid = "";

    private ChannelUtils() {
    }

    /**
     * A value of the manifest's application meta-data, "" when missing.
     */
    public static String meta(Context context, String key) {
        try {
            // GET_META_DATA is required; without it metaData comes back null.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Non-string meta-data comes back through toString, e.g. the number 2 as "2".
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getChannel(Context context) {
        return meta(context, "CHANNEL");
    }

    public static String getAppChannel(Context context) {
        return getChannel(context);
    }

    public static String getChannelCode(Context context) {
        return meta(context, "CHANNEL_CODE");
    }

    public static String getExtB(Context context) {
        return meta(context, "EXT_B");
    }

    public static String getAppNameFromMetaData(Application application) {
        return meta(application, "APP_NAME");
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getOiidSource(Context context) {
        // ANDROID_ID can be null, and callers get "" instead.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * "" until the lookup that LaunchHelper.prepare starts has answered.
     */
    public static String getOAID(Context context) {
        return oaid;
    }

    public static String getOaid(Context context) {
        return getOAID(context);
    }

    public static void setOAID(String value) {
        // Null is stored as "", so getOAID never returns null.
        oaid = value == null ? "" : value;
    }

    public static boolean checkRoot(Context context) {
        // Build.TAGS can be null, hence the check.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        // Only whether an su file exists is checked, not whether it runs.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/data/local/bin/", "/data/local/xbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkHook(Context context) {
        for (String pkg : new String[]{"de.robv.android.xposed.installer", "com.saurik.substrate", "org.lsposed.manager"}) {
            try {
                // The first installed package returns true. A missing one throws
                // NameNotFoundException and the loop goes on.
                context.getPackageManager().getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    public static boolean checkVpn(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = nif.getName();
                // An interface counts only when it is up and its name starts with tun, ppp or
                // pptp. Any error is read as no VPN.
                if (nif.isUp() && (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("pptp"))) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean checkProxy(Context context) {
        // Only the JVM http.proxyHost property is read; unset or empty means no proxy.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    public static boolean checkEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }
}
