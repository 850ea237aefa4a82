package com.pelrizo.a.activity;

import static com.kxqpt.tutu.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.kxqpt.tutu.TestSupport;
import com.kxqpt.tutu.server.BackendServer;
import com.pelrizo.app.utils.AdManager;
import com.pelrizo.app.utils.AppLauncher;
import com.pelrizo.app.utils.AppStarter;
import com.pelrizo.app.utils.GamePrefs;
import com.pelrizo.core.CustomApplication;
import com.pelrizo.risk.RiskControlSupervisor;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import app.adp.core.online.ConfigManager;
import app.adp.core.online.ConfigStore;
import sdk.lib.core.permission.PermissionHelper;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Must run before any activity is built.
        AppStarter.INSTANCE.init(CustomApplication.getApp());
        // Singletons outlive a test: earlier tests' screens and fetches are forgotten.
        TestSupport.setStatic(EventBus.class, "defaultInstance", null);
        TestSupport.setStatic(ConfigManager.class, "instance", null);
        // Reset to false so every test runs the launch work again.
        TestSupport.setStatic(AppLauncher.class, "started", false);
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void startBuildsTheGameScreenAndStartsTheAppsWork() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue(content.getChildAt(1) instanceof FrameLayout);
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertTrue(EventBus.getDefault().isRegistered(activity));
        // The channel code is saved during the first start.
        assertEquals("1001", activity.getSharedPreferences("app_info", 0).getString("channel_code", null));

        // The config, the update check and the supervisor config are fetched separately, so the
        // test waits for all three.
        waitUntil("config, update check and supervisor fetched", () -> server.received("common/config").size() == 1
                && server.received("common/sttyfw").size() == 1 && RiskControlSupervisor.INSTANCE.getConfig() != null);
        assertEquals("kxqpttutu", server.received("common/config").get(0).fields.get("key"));
        waitUntil("ads loaded", () -> AdManager.INSTANCE.getBannerLoader() != null);
    }

    @Test
    public void secondInstanceStopsListeningToEventsWhenDestroyed() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        // Not the task root: a second instance started over an existing task.
        shadowOf(controller.get()).setIsTaskRoot(false);
        AppActivity second = controller.setup().get();
        assertTrue(EventBus.getDefault().isRegistered(second));
        controller.pause().stop().destroy();
        // Unregistered on destroy, so the bus keeps no reference to a destroyed activity.
        assertFalse(EventBus.getDefault().isRegistered(second));
    }

    @Test
    public void locationIsOnlyRecordedOnTheFirstLaunch() {
        Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(GamePrefs.INSTANCE.isLocationApplied());
        // The first launch only marks location as applied. No permission events are logged.
        assertTrue(logs("MobclickAgent").stream().noneMatch(m -> m.startsWith("permission_record_action")));
    }

    @Test
    public void laterLaunchAsksForLocationFiveMinutesAfterThePause() {
        GamePrefs.INSTANCE.setLocationApplied(true);
        // Four minutes since the last apply is under the five-minute rule, so nothing is asked.
        GamePrefs.INSTANCE.setLocationApplyTime(System.currentTimeMillis() - 4 * 60 * 1000);
        AppActivity early = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertNull(shadowOf(early).getLastRequestedPermission());

        // At five minutes the request goes out.
        GamePrefs.INSTANCE.setLocationApplyTime(System.currentTimeMillis() - 5 * 60 * 1000);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        assertArrayEquals(asked, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // One grant and one denial are logged as a refusal.
        activity.onRequestPermissionsResult(PermissionHelper.REQUEST_CODE, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("permission_record_action: 开始申请权限", "permission_record_action: 进入游戏页",
                "permission_record_action: 权限申请拒绝"), logs("MobclickAgent").stream()
                .filter(m -> m.startsWith("permission_record_action")).collect(Collectors.toList()));
    }

    @Test
    public void locationApplyDisabledSkipsTheRule() throws Exception {
        new ConfigStore(CustomApplication.getApp()).saveConfig(new JSONObject().put("location_apply_disable", "1"), "kxqpttutu");
        ConfigManager.getInstance().loadConfig(CustomApplication.getApp(), "kxqpttutu");
        Robolectric.buildActivity(AppActivity.class).setup();
        // With location_apply_disable set, the launch leaves the flag unset.
        assertTrue(!GamePrefs.INSTANCE.isLocationApplied());
    }

    @Test
    public void backKeyAndForegroundReachTheGame() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        // Of these three back events only one reaches the game, as the single checkBackAction
        // below shows.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 1));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        controller.pause().stop();
        // Coming back to the foreground after a stop sends appForeground.
        controller.restart().start().resume();
        TestSupport.idle();
        // Scripts handed to the game are read back from the Cocos2dxJS log tag.
        List<String> scripts = logs("Cocos2dxJS");
        assertEquals(List.of("window.onNativeEvent && window.onNativeEvent(\"checkBackAction\");",
                "window.onNativeEvent && window.onNativeEvent(\"appForeground\");"), scripts);
    }
}
