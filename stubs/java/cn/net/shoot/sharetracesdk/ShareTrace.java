// Stand-in for the ShareTrace install-attribution SDK (an outside service): it keeps its key and
// answers install parameters with none, as a device with no tracked invitation does.
package cn.net.shoot.sharetracesdk;

import android.app.Application;
import android.util.Log;

import java.util.Collections;
import java.util.Map;

public final class ShareTrace {
    private static String appKey;

    private ShareTrace() {
    }

    public interface InstallCallback {
        void onInstall(Map<String, String> params);
    }

    public static void init(Application application, String key) {
        appKey = key;
        Log.i("ShareTrace", "init " + key);
    }

    public static void getInstallTrace(InstallCallback callback) {
        callback.onInstall(appKey == null ? null : Collections.emptyMap());
    }
}
