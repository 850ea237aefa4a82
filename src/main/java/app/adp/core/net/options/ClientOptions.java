package app.adp.core.net.options;

import java.util.HashMap;
import java.util.Map;

import app.adp.core.net.HostConfig;

/**
 * What ApiClient.init is given: the HostConfig of each host the app calls.
 */
public final class ClientOptions {
    /**
     * Filled through the returned map. ApiClient.init copies the entries, so later changes here do
     * not reach HostConfigs.
     */
    private final Map<String, HostConfig> hostConfigs = new HashMap<>();

    public Map<String, HostConfig> getHostConfigs() {
        return hostConfigs;
    }
}
