// Stand-in for the task SDK's configuration: the ad filter flags its service would send. No
// service is reached, so there is no filter until one is set.
package sdk.task.config;

public final class TaskConfigManager {
    private static AdFilterConfig adFilterConfig;

    private TaskConfigManager() {
    }

    public static AdFilterConfig getAdFilterConfig() {
        return adFilterConfig;
    }

    public static void setAdFilterConfig(AdFilterConfig config) {
        adFilterConfig = config;
    }

    /** "1" filters that platform out. */
    public static final class AdFilterConfig {
        public final String tt;
        public final String gt;
        public final String ks;

        public AdFilterConfig(String tt, String gt, String ks) {
            this.tt = tt;
            this.gt = gt;
            this.ks = ks;
        }
    }
}
