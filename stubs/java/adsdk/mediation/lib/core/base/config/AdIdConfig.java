// Stand-in for the mediation SDK's ad slot ids.
package adsdk.mediation.lib.core.base.config;

import java.util.List;

public final class AdIdConfig {
    private final List<String> bannerIds;
    private final List<String> infoIds;

    public AdIdConfig(List<String> bannerIds, List<String> infoIds) {
        this.bannerIds = bannerIds;
        this.infoIds = infoIds;
    }

    public List<String> getBannerIds() {
        return bannerIds;
    }

    public List<String> getInfoIds() {
        return infoIds;
    }
}
