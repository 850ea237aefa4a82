// Stand-in for the mediation SDK's feed (info) ad (placeholder view).
package adsdk.mediation.lib.core.base.ad;

import android.content.Context;

import adsdk.mediation.lib.core.base.ad.common.ShowableAd;
import adsdk.mediation.lib.core.base.ad.size.AdSize;

public final class InfoAd extends ShowableAd {
    public InfoAd(Context context, String adId, AdSize size) {
        super(context, adId, size);
    }
}
