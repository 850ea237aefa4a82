// Stand-in for the mediation SDK's startup (an ad service, not rebuilt).
package adsdk.mediation.lib.core.startup.manager;

public final class SDKManager {
    public static final SDKManager INSTANCE = new SDKManager();
    private boolean initialized;

    private SDKManager() {
    }

    public void init() {
        initialized = true;
    }
}
