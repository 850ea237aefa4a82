// Stand-in for the mediation SDK's info loader (placeholder ads).
package adsdk.mediation.lib.core.loader.cache;

import android.app.Activity;

import adsdk.mediation.lib.core.base.ad.InfoAd;
import adsdk.mediation.lib.core.base.ad.size.AdSize;

public final class InfoLoader extends AdCacheLoader<InfoAd> {
    public InfoLoader(Activity activity, String adId, AdSize size, int cacheCount, boolean autoRefresh, int maxRetry, Object listener) {
        super(activity, adId, size, cacheCount);
    }

    @Override
    protected InfoAd load() {
        return new InfoAd(activity, adId, size);
    }
}
