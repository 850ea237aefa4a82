package com.pelrizo.app.utils;

import static com.kxqpt.tutu.TestSupport.onlineConfig;
import static com.kxqpt.tutu.TestSupport.setStatic;
import static com.kxqpt.tutu.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.pelrizo.app.ad.AdClickManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import adsdk.mediation.lib.core.base.ad.size.AdSize;
import adsdk.mediation.lib.core.loader.cache.BannerLoader;

/**
 * Covers ad loading and release, the ad-click switch, plan B grouping, debug logging and reward
 * interval buckets.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private FragmentActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Analytics events are read back from the log under the MobclickAgent tag and kept only if
     * they start with the prefix.
     */
    private static List<String> events(String prefix) {
        return ShadowLog.getLogsForTag("MobclickAgent").stream().map(l -> l.msg).filter(m -> m.startsWith(prefix)).collect(Collectors.toList());
    }

    @Test
    public void launcherLoadsAdsThatServeTheirViews() {
        AppLauncher.INSTANCE.start(activity);
        // Loading is asynchronous, and the banner loader being set marks its end.
        waitUntil("ads loaded", () -> AdManager.INSTANCE.getBannerLoader() != null);
        // Every ad type must yield a view, and serving a view must leave an active ad behind.
        for (AdType type : AdType.values()) {
            View view = AdManager.INSTANCE.getAdView(type);
            assertNotNull(type.name(), view);
            assertNotNull(AdManager.INSTANCE.getActiveAd());
        }
        AdManager.INSTANCE.releaseActiveAd();
        assertNull(AdManager.INSTANCE.getActiveAd());

        // Ten seconds of main looper time must produce exactly one startup_monitor event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, events("startup_monitor").size());

        // A loader whose size is 0 high gives a view that is released, so no view is returned and
        // no ad stays active.
        setStatic(AdManager.class, "bannerLoader", new BannerLoader(activity, "empty", new AdSize(-1, 0), 1, false, 16, null));
        assertNull("a view 0 high is released", AdManager.INSTANCE.getAdView(AdType.BANNER));
        assertNull(AdManager.INSTANCE.getActiveAd());
        // Without any loader the banner view is null rather than a failure.
        setStatic(AdManager.class, "bannerLoader", null);
        assertNull(AdManager.INSTANCE.getAdView(AdType.BANNER));
    }

    @Test
    public void adClickFollowsTheVersionListThenTheVideoClickSwitch() {
        // The app's version code is 1.
        onlineConfig();
        assertFalse(AdClickManager.isAdClickEnabled());
        onlineConfig("ad_click_receive", "{bad json");
        assertFalse(AdClickManager.isAdClickEnabled());
        // Version 1 is in the list, so clicks are on even with videoClick "0".
        onlineConfig("ad_click_receive", "{\"receive\":[0,1,3],\"videoClick\":\"0\"}");
        assertTrue(AdClickManager.isAdClickEnabled());
        // Version 1 is missing from [0,2], so clicks stay off despite videoClick "1".
        onlineConfig("ad_click_receive", "{\"receive\":[0,2],\"videoClick\":\"1\"}");
        assertFalse(AdClickManager.isAdClickEnabled());
        // With [0] alone and videoClick "1", clicks are on.
        onlineConfig("ad_click_receive", "{\"receive\":[0],\"videoClick\":\"1\"}");
        assertTrue(AdClickManager.isAdClickEnabled());
        onlineConfig("ad_click_receive", "{\"receive\":[],\"videoClick\":\"0\"}");
        assertFalse(AdClickManager.isAdClickEnabled());
    }

    @Test
    public void planBGroupScreenshotAndInstallDays() throws Exception {
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        // An install 30 hours ago counts as install day 2, because the install day itself is day
        // 1.
        info.firstInstallTime = System.currentTimeMillis() - 30L * 60 * 60 * 1000;
        GamePrefs.INSTANCE.refreshInstallTime();
        assertEquals(2, GamePrefs.INSTANCE.getAdInstallDays());

        // With the threshold at 2, day 2 gives group "2", day 3 gives group "1", and a non-numeric
        // threshold also gives "1".
        onlineConfig("ad_plan_b_days_1", "2");
        assertEquals("2", GamePrefs.INSTANCE.getPlanBGroup());
        GamePrefs.INSTANCE.setAdInstallDays(3);
        assertEquals("1", GamePrefs.INSTANCE.getPlanBGroup());
        onlineConfig("ad_plan_b_days_1", "x");
        assertEquals("1", GamePrefs.INSTANCE.getPlanBGroup());

        // Screenshots are on unless the online value is "0".
        assertTrue(GamePrefs.INSTANCE.isScreenShotEnabled());
        onlineConfig("screen_shot_enable", "0");
        assertFalse(GamePrefs.INSTANCE.isScreenShotEnabled());
        onlineConfig("screen_shot_enable", "1");
        assertTrue(GamePrefs.INSTANCE.isScreenShotEnabled());
    }

    @Test
    public void debugLogsOnlyForListedUsers() {
        // Only user ids in the dbu list get debug logs, and the user is taken from the latest
        // saved native config.
        onlineConfig("game_config_v2", "{\"dbu\":[\"u9\"]}");
        NativeConfigRepository.INSTANCE.save("{\"userId\":\"u1\"}");
        DebugLogger.INSTANCE.log("hidden");
        NativeConfigRepository.INSTANCE.save("{\"userId\":\"u9\"}");
        DebugLogger.INSTANCE.log("shown");
        assertEquals(List.of("shown"), ShadowLog.getLogsForTag("wzr_blog").stream().map(l -> l.msg).collect(Collectors.toList()));
    }

    @Test
    public void rewardIntervalsAreReportedOnceEachInBuckets() throws Exception {
        RewardExposureTracker tracker = new RewardExposureTracker();
        // Repeated calls of one kind report their interval once, so two shows and two switches
        // give three events.
        tracker.reportShown();
        tracker.reportShown();
        tracker.reportFallbackLoaded();
        tracker.reportSceneSwitch();
        tracker.reportSceneSwitch();
        assertEquals(List.of("show_reward_interval: 激励视频曝光间隔1", "show_reward_interval: 激励视频兜底加载结束间隔1",
                "show_reward_interval: 激励视频场景切换间隔1"), events("show_reward_interval"));

        Method toBucket = RewardExposureTracker.Companion.class.getDeclaredMethod("toBucket", float.class);
        toBucket.setAccessible(true);
        // Seconds map to buckets as follows: up to 1 is bucket 1, up to 2 is bucket 2, up to 4 is
        // bucket 3, up to 10 is bucket 4, and above 10 or negative is bucket 5.
        float[] seconds = {0f, 1f, 1.5f, 2f, 3f, 4f, 10f, 10.5f, -0.5f};
        int[] buckets = {1, 1, 2, 2, 3, 3, 4, 5, 5};
        for (int i = 0; i < seconds.length; i++) {
            assertEquals("at " + seconds[i] + " s", buckets[i], (int) toBucket.invoke(null, seconds[i]));
        }
        // A start 3000 ms ago falls in bucket 3.
        assertEquals(3, RewardExposureTracker.Companion.elapsedBucket(System.currentTimeMillis() - 3000));
    }
}
