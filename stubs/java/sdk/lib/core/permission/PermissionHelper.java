// Replacement for the ad library's permission helper: asks through the platform's
// requestPermissions and hands the answer to the callback.
package sdk.lib.core.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

public final class PermissionHelper {
    public static final int REQUEST_CODE = 0x5051;
    private static Callback pending;

    private PermissionHelper() {
    }

    public interface Callback {
        void onResult(boolean allGranted);
    }

    public static void request(Activity activity, String[] permissions, Callback callback) {
        pending = callback;
        activity.requestPermissions(permissions, REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) return;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        Callback callback = pending;
        pending = null;
        callback.onResult(granted);
    }
}
