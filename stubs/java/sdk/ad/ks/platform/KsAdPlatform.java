// Stand-in for the ad SDK's "ks" ad network platform.
package sdk.ad.ks.platform;

import sdk.ad.core.platform.AdPlatform;

public final class KsAdPlatform extends AdPlatform {
    @Override
    public String getName() {
        return "ks";
    }
}
