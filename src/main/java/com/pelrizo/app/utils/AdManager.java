/*
 * Builds three ad loaders from the SDK's configured IDs and hands out one ad view at a time,
 * keeping that ad as the shared active ad. loadAds must run first; until then, or when an ID list
 * is empty, the matching loader stays null and getAdView returns null. Each getAdView call
 * overwrites activeAd with the newly polled ad, or with null, and drops an ad whose view measures
 * zero height. releaseActiveAd destroys and clears the current ad. The cache size comes from
 * remote config, with 3 as the fallback.
 */
package com.pelrizo.app.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.pelrizo.core.CustomApplication;
import com.pelrizo.app.ad.AdClickManager;
import com.pelrizo.support.utils.utils.DimensionUtils;

import adsdk.mediation.lib.core.base.AdSdk;
import adsdk.mediation.lib.core.base.ad.BannerAd;
import adsdk.mediation.lib.core.base.ad.InfoAd;
import adsdk.mediation.lib.core.base.ad.common.ShowableAd;
import adsdk.mediation.lib.core.base.ad.size.AdSize;
import adsdk.mediation.lib.core.base.config.AdIdConfig;
import adsdk.mediation.lib.core.loader.cache.BannerLoader;
import adsdk.mediation.lib.core.loader.cache.InfoLoader;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.StringsKt;

import java.util.List;

/**
 * 广告素材预加载与展示的调度中心。统筹管理横幅/信息流等广告位加载器，并负责销毁策略。
 */
@SuppressLint("StaticFieldLeak")
public final class AdManager {

    private AdManager() {
    }

    public static final AdManager INSTANCE = new AdManager();

    private static BannerLoader bannerLoader;
    private static InfoLoader infoLoader;
    private static InfoLoader bottomLoader;
    private static AdSize bannerSize = new AdSize(-1, -1);
    /**
     * Width is 90% of the screen width converted to dp. For example, a 1080 px wide screen gives
     * 972 px before px2dp. This runs during class initialization, so CustomApplication.getApp()
     * must already be available the first time AdManager is touched.
     */
    private static AdSize infoSize = new AdSize(
        DimensionUtils.px2dp( CustomApplication.getApp(),
			( (int) (CustomApplication.getApp().getResources().getDisplayMetrics().widthPixels * 0.9))
		), -1);

    private static AdSize bottomSize = new AdSize(-1, -1);

    // 当前展示中的广告
    private static ShowableAd activeAd;

    /**
     * 测量视图高度工具方法
     */
    private int measureHeight(View view) {
        if (view != null) {
            // Both specs are UNSPECIFIED, so the view reports its natural height with no parent
            // constraint. A null view skips measuring and yields -1.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);
            return view.getMeasuredHeight();
        }
        return -1;
    }

    /**
     * 释放当前活动广告
     */
    public void releaseActiveAd() {
        // The field is read into a local so destroy is called on the same reference that was
        // checked for null. The field is cleared whether or not there was an ad.
        ShowableAd activeAd = AdManager.activeAd;
        if (activeAd != null) {
			activeAd.destroy();
		}
        AdManager.activeAd = null;
    }

    /**
     * 提供全局缓存大小配置
     */
    private int getCacheCount() {
        try {
			// The remote value is parsed as an integer. A null, blank or non-numeric value
			// (NumberFormatException is caught) falls back to 3.
			String configValue = AdClickManager.getConfigValue("ad_info_cache_count");
			if (configValue != null && !StringsKt.isBlank(configValue)) {
				return Integer.parseInt(configValue);
			}
		} catch (Throwable e) {
		}
        return 3;
    }

    /**
     * 获取横幅加载器
     */
    public BannerLoader getBannerLoader() {
        return bannerLoader;
    }

    /**
     * 对外暴露的活动广告
     */
    public ShowableAd getActiveAd() {
        return activeAd;
    }

    /**
     * 初始化广告加载器
     */
    public void loadAds(Activity activity) {

		// Only the first ID of each list is used, and the info list feeds both infoLoader and
		// bottomLoader, which differ only in size. Calling loadAds again replaces the loaders for
		// non-empty lists and leaves the others as they were.
		AdIdConfig config = AdSdk.INSTANCE.getIdConfig();
        /*取配置列表中下标为0的*/
        List<String> bannerList = config.getBannerIds();
        if (bannerList != null && !bannerList.isEmpty()) {
			bannerLoader = new BannerLoader(activity, bannerList.get(0), bannerSize, INSTANCE.getCacheCount(), false, 16, null);
        }


        /*采取配置列表，先展示下标为0的*/
        List<String> infoList = config.getInfoIds();
        if (infoList != null && !infoList.isEmpty()) {
			infoLoader = new InfoLoader(activity,
				infoList.get(0),
				infoSize,
				INSTANCE.getCacheCount(),
				false,
				16,
				null);
            /*底部*/
			bottomLoader = new InfoLoader(activity,
				infoList.get(0),
				bottomSize,
				INSTANCE.getCacheCount(),
				false,
				16,
				null);

        }

    }

    public View getAdView(AdType type){
        switch (type) {
            case BANNER: {
                BannerLoader loader = bannerLoader;
                BannerAd ad = loader == null ? null : loader.poll();
                // activeAd is assigned even when poll returns null, so a failed poll also drops
                // the reference to the previous ad.
                activeAd = ad;
                if (ad == null) {
                    return null;
                } else {
					View adView = ad.getAdView();
                    // A zero-height ad has already been released in releaseIfZeroHeight, so null
                    // is returned and activeAd is null.
                    return releaseIfZeroHeight(adView) ? null : adView;
				}
            }
            case INFO: {
                InfoLoader loader = infoLoader;
                InfoAd ad = loader == null ? null : loader.poll();
                activeAd = ad;
                if (ad == null) {
                    return null;
                } else {
					View adView = ad.getAdView();
                    return releaseIfZeroHeight(adView) ? null : adView;
				}
            }
            case BOTTOM: {
                InfoLoader loader = bottomLoader;
                InfoAd ad = loader == null ? null : loader.poll();
                activeAd = ad;
                if (ad == null) {
                    return null;
                } else {
                    View adView = ad.getAdView();
                    return releaseIfZeroHeight(adView) ? null : adView;
                }
            }
            default:
                // With the three handled constants this is not reached; any new AdType constant
                // lands here and throws.
                throw new NoWhenBranchMatchedException();
        }
	}

	/*判断广告源view获取高度是否有异常，异常释放该广告源*/
	private boolean releaseIfZeroHeight(View adView) {
        // A null view counts as not zero-height, so getAdView passes the null view through while
        // activeAd still holds the polled ad.
        if (adView != null) {
			int height = measureHeight(adView);
			// The ad being released is the one getAdView just stored in activeAd, so
			// releaseActiveAd destroys it and clears the field.
			if (height <= 0) {
				releaseActiveAd();
                return true;
            }
		}
        return false;
    }
}
