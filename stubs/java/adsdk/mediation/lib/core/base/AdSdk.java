// Stand-in for the mediation ad SDK (an ad service, not rebuilt): its id config names one
// placeholder slot of each kind.
package adsdk.mediation.lib.core.base;

import java.util.Collections;

import adsdk.mediation.lib.core.base.config.AdIdConfig;

public final class AdSdk {
    public static final AdSdk INSTANCE = new AdSdk();
    private final AdIdConfig idConfig = new AdIdConfig(
            Collections.singletonList("placeholder_banner"), Collections.singletonList("placeholder_info"));

    private AdSdk() {
    }

    public AdIdConfig getIdConfig() {
        return idConfig;
    }
}
