// Stand-in for the ad SDK's filter-config update: the ad service it would ask is not rebuilt, so
// the update ends at once with the filter config it already holds.
package sdk.ads.core.config.filter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AdsConfig {
    private AdsConfig() {
    }

    public static void extraUpdateSDKAdFilterConfig(Function0<Unit> onUpdated) {
        onUpdated.invoke();
    }
}
