// Replacement for the security-check library: real checks on this device for Magisk, Xposed and
// an app running inside a virtual-app container.
package common.net.lib.check;

import android.content.Context;

import java.io.File;

public final class SecurityChecker {
    private static final String[] MAGISK_PATHS = {
            "/sbin/.magisk", "/data/adb/magisk", "/data/adb/magisk.db", "/cache/.disable_magisk", "/dev/.magisk.unblock"
    };

    private SecurityChecker() {
    }

    public static boolean checkMagisk(Context context) {
        for (String path : MAGISK_PATHS) {
            if (new File(path).exists()) return true;
        }
        return isInstalled(context, "com.topjohnwu.magisk");
    }

    public static boolean checkXposed(Context context) {
        try {
            Class.forName("de.robv.android.xposed.XposedBridge", false, ClassLoader.getSystemClassLoader());
            return true;
        } catch (Throwable ignored) {
        }
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (element.getClassName().contains("xposed")) return true;
        }
        return isInstalled(context, "de.robv.android.xposed.installer");
    }

    /** Inside a container the app's data folder lies under the host app's package. */
    public static boolean checkVirtualApp(Context context) {
        String dataDir = context.getApplicationInfo().dataDir;
        return dataDir != null && !dataDir.contains(context.getPackageName());
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
