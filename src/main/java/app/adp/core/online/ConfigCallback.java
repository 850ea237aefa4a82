package app.adp.core.online;

import java.util.Map;

public interface ConfigCallback {
    /**
     * Receives the window's config as key/value strings.
     */
    void onConfigLoaded(Map<String, String> config);
}
