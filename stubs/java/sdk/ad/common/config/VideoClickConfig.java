// Stand-in for the ad SDK's video deeplink-click settings: init keeps what the builder holds.
package sdk.ad.common.config;

public final class VideoClickConfig {
    private static Builder current;

    private VideoClickConfig() {
    }

    public static void init(Builder builder) {
        current = builder;
    }

    public static final class Builder {
        public boolean enabled;
        public boolean autoJump;
        public boolean debug;
        public String config;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setAutoJump(boolean autoJump) {
            this.autoJump = autoJump;
        }

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public void setConfig(String config) {
            this.config = config;
        }
    }
}
