package app.adp.core.online;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps each window's online config, as its JSON text, in SharedPreferences, so it outlives the
 * store and the process.
 */
public class ConfigStore {
    private final SharedPreferences prefs;

    public ConfigStore(Context context) {
        // One preferences file holds every window, each under the window's name as its key.
        prefs = context.getSharedPreferences("online_config", Context.MODE_PRIVATE);
    }

    public void saveConfig(JSONObject config, String window) {
        // apply() writes to disk in the background, but SharedPreferences updates memory first, so
        // a read right after sees the new text.
        prefs.edit().putString(window, config.toString()).apply();
    }

    /**
     * The server answered the window with an error code, so its kept config is dropped.
     */
    public void onFetchFailed(String window) {
        prefs.edit().remove(window).apply();
    }

    public Map<String, String> getConfigMap(String window) {
        Map<String, String> map = new HashMap<>();
        JSONObject config = read(window);
        // optString turns numbers and nested objects into text: {"a":1} gives "a" → "1".
        for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, config.optString(key));
        }
        return map;
    }

    public String getValue(String window, String key) {
        JSONObject config = read(window);
        // A key missing from the window gives null.
        return config.has(key) ? config.optString(key) : null;
    }

    private JSONObject read(String window) {
        try {
            // A window never saved reads as {}, an empty config. Unparseable text is treated the
            // same way.
            return new JSONObject(prefs.getString(window, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
