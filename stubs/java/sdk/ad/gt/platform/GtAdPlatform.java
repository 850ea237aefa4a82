// Stand-in for the ad SDK's "gt" ad network platform.
package sdk.ad.gt.platform;

import sdk.ad.core.platform.AdPlatform;

public final class GtAdPlatform extends AdPlatform {
    @Override
    public String getName() {
        return "gt";
    }
}
