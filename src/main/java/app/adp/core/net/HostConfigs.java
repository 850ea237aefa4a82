package app.adp.core.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HostConfig by host name, filled by ApiClient.init.
 */
public final class HostConfigs {
    /**
     * ConcurrentHashMap rejects null keys and values, so no host may map to null.
     */
    public static final Map<String, HostConfig> configs = new ConcurrentHashMap<>();

    private HostConfigs() {
    }
}
