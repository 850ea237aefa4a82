// Stand-in for the ad library's settings: keeps the time the app's game screen started.
package sdk.lib.core.ads.config;

public final class AdsConfig {
    private static long runAppPretime;

    private AdsConfig() {
    }

    public static void setRunAppPretime(long time) {
        runAppPretime = time;
    }
}
