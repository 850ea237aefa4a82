/*
 * Holds the key strings under which ad settings are looked up in the remote configuration, plus a
 * singleton whose getOnlineParams reads one of them.
 */
package app.ads.config;

import app.ad.screen.AdGroupProvider;
import app.adp.core.online.ConfigManager;

public final class AdConfig {

    public static final String SHIELD_VALID_TIME = "shield_valid_time";

    // 加载次数
    public static final String AD_LOOP_REQ_COUNT = "ad_loop_req_count";
    // 间隔时间
    public static final String AD_LOOP_INTERVAL_TIME = "ad_loop_interval_time";

    /**
     * The _v1 suffix is part of the lookup key, so the stored config must use the same full
     * string.
     */
    public static final String AD_CACHE_REQUEST_NUMBER = "ad_cache_request_number_v1";

    // 分等级的缓存数目
    public static final String AD_CACHE_FIRST_NUMBER = "ad_cache_first_number_v1";
    public static final String AD_CACHE_SECOND_NUMBER = "ad_cache_second_number_v1";

    // 最大缓存数目
    public static final String AD_CACHE_MAX_NUMBER = "ad_cache_max_number_v1";

    public static final String AD_TT_SLID_ENABLE = "ad_tt_slid_enable";

    public static final String IGNORE_VIDEO_REVEAL_COUNT = "ignore_video_reveal_count";
    public static final String IGNORE_VIDEO_ALL_COUNT = "ignore_video_all_count";

    // 广告上传开关
    public static final String AD_UPLOAD_ENABLE = "ad_upload_log_enable";

    public static final String CC_SC_CLMT = "cc_sc_clmt";

    // 可接受的广告位轮播间隔时间
    public static final String AD_DEFAULT_REFRESH_INTERVAL = "ad_default_refresh_interval";

    public final static String AD_PLAN_B_CLICK_ENABLE = "ad_plan_b_click_enable";

    public static final String AD_RECORD_ENABLE = "ad_record_enable";

    public static final String AD_PRLOAD_FULLSCREEN = "ad_prload_fullscreen";

    public static final String AD_REPORT_DETAIL_MATCH = "ad_report_detail_match";

    public static final String AD_RECORD_TIME_OUT = "ad_record_time_out_sec";

    public static final String AD_JLISP_JZ_TIMEOUT = "ad_jlisp_jz_timeout";
    public static final String AD_JLISP_DEBUG_150 = "ad_jlisp_debug_150";

    public static final String FILTER_AD_UPDATE_PROBABITY = "filter_ad_update_probabity";

    public static final String OFF_SCREEN_VIDEO_INTERVAL = "off_screen_video_interval";

    public static final String AD_CACHE_BIDDING_NUMBER = "ad_cache_bidding_number";


    /**
     * Sole instance; the private constructor keeps callers from creating others.
     */
    public final static AdConfig INSTANCE = new AdConfig();

    private AdConfig() {
    }

    /**
     * Looks the key up under the window key that AdGroupProvider currently reports, through
     * ConfigManager.getConfig. It returns null until ConfigManager.loadConfig has run, and any
     * value comes back as a raw string for the caller to parse.
     */
    public final String getOnlineParams(String key) {
        return ConfigManager.getInstance().getConfig(AdGroupProvider.INSTANCE.getGroupKey(), key);
    }
}
