package app.ad.screen;

import android.app.Application;

import com.pelrizo.core.CustomApplication;

/**
 * The ad group: the online config window the ad settings are read from.
 */
public final class AdGroupProvider {
    public static final AdGroupProvider INSTANCE = new AdGroupProvider();

    private AdGroupProvider() {
    }

    public String getGroupKey() {
        // The key of the window the ad settings are read from; another value reads another window.
        return "kxqpttutu";
    }

    public Application getApp() {
        return CustomApplication.getApp();
    }
}
