/*
 * Decides whether ad clicks are enabled from a remote config entry holding JSON, and gives raw
 * access to other keys in the same config namespace. isAdClickEnabled reads and parses the entry
 * on every call. It then either matches the app's version code against a version list or defers to
 * Utils.instance.isVideoClickEnabled.
 */
package com.pelrizo.app.ad;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrizo.core.CustomApplication;
import com.pelrizo.task.model.AdClickConfigModel;
import com.pelrizo.app.utils.AppInfoUtils;
import com.pelrizo.app.utils.Utils;

import java.util.ArrayList;

import app.adp.core.online.ConfigManager;

public class AdClickManager {

    private static Gson gson = new Gson();


    /**
     * Returns null when the entry is absent or is not valid JSON for AdClickConfigModel, printing
     * the parse error. isAdClickEnabled treats null as disabled.
     */
    private static AdClickConfigModel readAdClickConfig() {
        String adClickString = ConfigManager.getInstance().getConfig("kxqpttutu", "ad_click_receive");
        if (adClickString == null) {
            return null;
        }
        try {
            return gson.fromJson(adClickString, AdClickConfigModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getConfigValue(String key)
    {
        return ConfigManager.getInstance().getConfig("kxqpttutu", key);
    }

    public static Boolean isAdClickEnabled() {
        AdClickConfigModel adClickConfig = readAdClickConfig();
        if (adClickConfig == null) {
            return false;
        }
        ArrayList<Integer> receive = adClickConfig.getReceive();
        String videoClick = adClickConfig.getVideoClick();

        AppInfoUtils.init(CustomApplication.getAppContext());
        int versionCode = AppInfoUtils.getVersionCode(CustomApplication.getAppContext());
        // The version list decides while its last entry is not below the current version code
        if (receive != null && receive.size() > 0 && receive.get(receive.size() - 1) >= versionCode) {
            for (int i = 0; i < receive.size(); i++) {
                if (receive.get(i) == versionCode)
                    return true;
            }
            return false;
        }
        if (Utils.instance.isVideoClickEnabled(videoClick)) {
            return true;
        } else {
            return false;
        }
    }

}
