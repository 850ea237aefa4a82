package app.adp.core.net;

import android.content.Context;

final class AppNameUtils {
    private AppNameUtils() {
    }

    /**
     * The application's label.
     */
    static String getAppName(Context context) {
        // loadLabel falls back to the package name when the app has no label.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
