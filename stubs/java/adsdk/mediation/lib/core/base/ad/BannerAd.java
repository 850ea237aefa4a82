// Stand-in for the mediation SDK's banner ad (placeholder view).
package adsdk.mediation.lib.core.base.ad;

import android.content.Context;

import adsdk.mediation.lib.core.base.ad.common.ShowableAd;
import adsdk.mediation.lib.core.base.ad.size.AdSize;

public final class BannerAd extends ShowableAd {
    public BannerAd(Context context, String adId, AdSize size) {
        super(context, adId, size);
    }
}
