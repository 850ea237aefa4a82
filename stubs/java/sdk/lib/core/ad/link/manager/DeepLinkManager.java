// Stand-in for the ad library's deep-link manager (an ad service, not rebuilt).
package sdk.lib.core.ad.link.manager;

public final class DeepLinkManager {
    private static boolean initialized;

    private DeepLinkManager() {
    }

    public static void init() {
        initialized = true;
    }
}
