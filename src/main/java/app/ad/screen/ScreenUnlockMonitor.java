/*
 * Singleton that reloads online configuration when the screen turns on or the user unlocks.
 * observer registers one static receiver for both broadcasts on the Application. The receiver
 * throttles reloads through the shared lastUpdateTime and passes the context and AdGroupProvider's
 * group key to ConfigManager.loadConfig.
 */
package app.ad.screen;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.adp.core.online.ConfigManager;

public final class ScreenUnlockMonitor {
    public static final ScreenUnlockMonitor INSTANCE = new ScreenUnlockMonitor();
    /**
     * Starts at 0, so the first qualifying broadcast always passes the 10 second check.
     */
    private static long lastUpdateTime;

    private static final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or action matches neither constant and is ignored.
            String action = intent == null ? null : intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
                long currentTime = System.currentTimeMillis();
                // Reload configs at most once every 10 seconds
                if (currentTime - lastUpdateTime > 10000) {
                    lastUpdateTime = System.currentTimeMillis();
                    if (context != null) {
                        INSTANCE.updateConfigs(context);
                    }
                }
            }
        }
    };

    private ScreenUnlockMonitor() {
    }

    private void updateConfigs(Context context) {
        ConfigManager.getInstance().loadConfig(context, AdGroupProvider.INSTANCE.getGroupKey());
    }

    public void observer(Application context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Registering on the Application context keeps the receiver tied to the process rather
        // than to any single activity.
        context.registerReceiver(receiver, filter);
    }
}
