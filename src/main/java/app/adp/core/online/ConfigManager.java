/*
 * Loads remote configuration per window key and hands the stored map for that key to a one-time
 * callback on the main thread. loadConfig creates a ConfigStore, then either starts a network
 * fetch or, within 20 seconds of the last fetch for the same key, skips it. Both paths post
 * message 1 carrying the key and store.getConfigMap(key). The handler looks up the callback
 * registered under that key, calls it and removes it. Successful responses are written into the
 * store for later getConfig reads.
 */
package app.adp.core.online;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.b.a.Vlog;
import com.pelrizo.support.utils.utils.ChannelUtils;
import com.pelrizo.support.utils.utils.LogUtils;

import app.adp.core.online.api.ConfigService;
import app.adp.core.net.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ConfigManager {

    private static volatile ConfigManager instance;
    private ConfigStore store;
    /**
     * Keyed by window key; values are SystemClock.uptimeMillis readings kept only in memory, so
     * the throttle starts fresh with each process.
     */
    private final Map<String, Long> lastFetchTimes = new HashMap<>();
    /**
     * Holds at most one callback per key; a later registerCallback for the same key replaces the
     * earlier one before it fires.
     */
    private final Map<String, ConfigCallback> callbacks = new HashMap<>();
    private final Handler handler;

    private ConfigManager() {
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    Object[] params = (Object[]) msg.obj;
                    if (params == null || params.length < 2) {
                        return;
                    }
                    String key = (String) params[0];
                    ConfigCallback callback = callbacks.get(key);
                    if (callback != null) {
                        callback.onConfigLoaded((Map) params[1]);
                    }
                    // Removing after delivery makes each registration fire at most once; a message
                    // whose key has no callback is simply dropped.
                    callbacks.remove(key);
                }
            }
        };
    }

    public static ConfigManager getInstance() {
        // Double-checked locking; the volatile field keeps other threads from seeing a partly
        // built instance.
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    private void fetchConfig(final Context context, final String packageName, final String channel, final String hashKey) {
        ApiClient.create(ConfigService.class).getConfig(hashKey)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // The success path needs a non-empty body, code 0 and a data.config
                        // string. That string is passed through Vlog.d before parsing, and the
                        // result is saved under hashKey. A nonzero code calls onFetchFailed; code
                        // 0 without config saves nothing.
                        String body = response.body();
                        if (!TextUtils.isEmpty(body)) {
                            try {
                                JSONObject json = new JSONObject(body);
                                int code = json.getInt("code");
                                if (code == 0) {
                                    JSONObject data = json.getJSONObject("data");
                                    if (data.has("config")) {
                                        String configJSON = data.getString("config");
                                        configJSON = Vlog.d(context, configJSON);
                                        JSONObject config = new JSONObject(configJSON);
                                        store.saveConfig(config, hashKey);
                                    }
                                }else {
                                    store.onFetchFailed(hashKey);
                                }
                            } catch (Throwable e) {
                                if (LogUtils.isEnabled()){
                                    LogUtils.error(e);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });
        // Posted right after enqueue, so the map sent is the one the store held before this
        // fetch's response arrives.
        final Object[] params = new Object[]{
                hashKey,
                store.getConfigMap(hashKey)
        };
        handler.obtainMessage(1, params).sendToTarget();
    }

    public String getConfig(String window, String key) {
        // Null until loadConfig has run at least once.
        if (store == null)
            return null;
        return store.getValue(window, key);
    }

    public void registerCallback(Context context, String windowKey, ConfigCallback callback) {
        if (context == null || callback == null || TextUtils.isEmpty(windowKey)) {
            return;
        }
        callbacks.put(windowKey, callback);
        loadConfig(context, windowKey);
    }

    public void loadConfig(Context context, String windowKey) {
        if (context == null || TextUtils.isEmpty(windowKey)) {
            return;
        }
        store = new ConfigStore(context);
        final String channel = ChannelUtils.getChannel(context);
        final String packageName = context.getPackageName();
        // Example: last fetch at 5000 ms and now 24000 ms gives 19000, not over 20000, so no fetch
        // happens. At 25001 ms the gap is 20001 and a fetch starts.
        Long startFetchTime = lastFetchTimes.get(windowKey);
        // fetch at most once every 20 seconds per key
        if (startFetchTime == null || SystemClock.uptimeMillis() - startFetchTime > TimeUnit.SECONDS.toMillis(20)) {
            fetchConfig(context, packageName, channel, windowKey);
            // The time is recorded when the request is enqueued, not when it succeeds, so a failed
            // fetch still blocks another fetch for that key for 20 seconds.
            startFetchTime = SystemClock.uptimeMillis();
            lastFetchTimes.put(windowKey, startFetchTime);
        } else {
            // No fetch within the 20 seconds: the callback still gets the kept map.
            handler.obtainMessage(1, new Object[]{windowKey, store.getConfigMap(windowKey)}).sendToTarget();
        }
    }

}
