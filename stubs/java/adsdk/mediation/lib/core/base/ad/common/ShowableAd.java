// Stand-in for the mediation SDK's shown ad: a placeholder view in place of a real ad.
package adsdk.mediation.lib.core.base.ad.common;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import adsdk.mediation.lib.core.base.ad.size.AdSize;

public abstract class ShowableAd {
    private TextView adView;

    protected ShowableAd(Context context, String adId, AdSize size) {
        adView = new TextView(context);
        adView.setText("广告 " + adId);
        adView.setGravity(Gravity.CENTER);
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(Color.parseColor("#3F51B5"));
        float density = context.getResources().getDisplayMetrics().density;
        // A placeholder without a fixed height is 50dp high; a height of 0 gives an empty view.
        int height = size.height < 0 ? 50 : size.height;
        adView.setMinHeight((int) (height * density));
        if (height == 0) adView.setMaxHeight(0);
        adView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }

    public View getAdView() {
        return adView;
    }

    public void destroy() {
        adView = null;
    }

    public boolean isDestroyed() {
        return adView == null;
    }
}
