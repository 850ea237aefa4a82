/*
 * Singleton sharing one Gson instance for turning a DeepLinkConfig's raw JSON text into a
 * DeepLinkConfigModel. handleConfig takes a filled-in config, parses its rawConfig only when it is
 * non-null, and hands the resulting model to onConfigParsed.
 */
package app.ad.deeplink;

import com.google.gson.Gson;
import com.pelrizo.support.ad.business.model.DeepLinkConfigModel;

public final class DeepLinkHelper {
    public static final DeepLinkHelper INSTANCE = new DeepLinkHelper();

    /**
     * Static, so the same instance backs the singleton's parsing and every getGson caller.
     */
    private static final Gson gson = new Gson();

    private DeepLinkHelper() {
    }

    public Gson getGson() {
        return gson;
    }

    public void handleConfig(DeepLinkConfig config) {
        config.isEnabled();
        config.isAutoOpen();
        String rawConfig = config.getRawConfig();
        if (rawConfig != null) {
            // Malformed JSON makes fromJson throw JsonSyntaxException, which propagates out of
            // handleConfig. JSON keys absent from the text leave the model's fields at their
            // defaults.
            onConfigParsed(gson.fromJson(rawConfig, DeepLinkConfigModel.class));
        }
        config.isForceOpen();
        config.getVersion();
    }

    public void onConfigParsed(DeepLinkConfigModel config) {

    }

    /**
     * Mutable holder whose defaults are disabled, autoOpen true, forceOpen false, no raw JSON and
     * version 2. Version has no setter, so it always reads 2.
     */
    public static final class DeepLinkConfig {
        private boolean enabled;
        private boolean autoOpen = true;
        private boolean forceOpen;

        private String rawConfig;
        private int version = 2;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public String getRawConfig() {
            return rawConfig;
        }

        public void setRawConfig(String rawConfig) {
            this.rawConfig = rawConfig;
        }

        public int getVersion() {
            return version;
        }

        public boolean isAutoOpen() {
            return autoOpen;
        }

        public void setAutoOpen(boolean autoOpen) {
            this.autoOpen = autoOpen;
        }

        public boolean isForceOpen() {
            return forceOpen;
        }

        public void setForceOpen(boolean forceOpen) {
            this.forceOpen = forceOpen;
        }
    }
}
