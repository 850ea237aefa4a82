// Stand-in for the mediation SDK's caching loader: it keeps up to cacheCount placeholder ads
// ready and makes a new one each time one is polled.
package adsdk.mediation.lib.core.loader.cache;

import android.app.Activity;

import java.util.ArrayDeque;

import adsdk.mediation.lib.core.base.ad.common.ShowableAd;
import adsdk.mediation.lib.core.base.ad.size.AdSize;

abstract class AdCacheLoader<T extends ShowableAd> {
    protected final Activity activity;
    protected final String adId;
    protected final AdSize size;
    private final ArrayDeque<T> cache = new ArrayDeque<>();
    private final int cacheCount;

    AdCacheLoader(Activity activity, String adId, AdSize size, int cacheCount) {
        this.activity = activity;
        this.adId = adId;
        this.size = size;
        this.cacheCount = cacheCount;
    }

    protected abstract T load();

    public T poll() {
        while (cache.size() < Math.max(cacheCount, 1)) cache.add(load());
        return cache.poll();
    }
}
