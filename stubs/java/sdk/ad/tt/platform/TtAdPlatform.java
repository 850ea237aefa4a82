// Stand-in for the ad SDK's "tt" ad network platform.
package sdk.ad.tt.platform;

import sdk.ad.core.platform.AdPlatform;

public final class TtAdPlatform extends AdPlatform {
    @Override
    public String getName() {
        return "tt";
    }
}
