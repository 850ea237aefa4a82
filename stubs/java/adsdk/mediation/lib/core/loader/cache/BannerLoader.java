// Stand-in for the mediation SDK's banner loader (placeholder ads).
package adsdk.mediation.lib.core.loader.cache;

import android.app.Activity;

import adsdk.mediation.lib.core.base.ad.BannerAd;
import adsdk.mediation.lib.core.base.ad.size.AdSize;

public final class BannerLoader extends AdCacheLoader<BannerAd> {
    public BannerLoader(Activity activity, String adId, AdSize size, int cacheCount, boolean autoRefresh, int maxRetry, Object listener) {
        super(activity, adId, size, cacheCount);
    }

    @Override
    protected BannerAd load() {
        return new BannerAd(activity, adId, size);
    }
}
