// Stand-in for the ad library's lifecycle hook: keeps whether an activity of the app is resumed.
package sdk.lib.core.lifecycle;

import android.app.Activity;

public final class AppLifecycle {
    private static boolean resumed;

    private AppLifecycle() {
    }

    public static void onResume(Activity activity) {
        resumed = true;
    }

    public static void onPause(Activity activity) {
        resumed = false;
    }
}
