package app.adp.core.online;

import static com.kxqpt.tutu.TestSupport.setStatic;
import static com.kxqpt.tutu.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import com.kxqpt.tutu.TestSupport;
import com.kxqpt.tutu.server.BackendServer;
import com.pelrizo.a.config.RemoteConfig;
import com.pelrizo.app.ad.AdClickManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ad.screen.ScreenUnlockMonitor;
import app.ads.config.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    private static final String WINDOW = "kxqpttutu";
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() {
        server = TestSupport.server();
        context = RuntimeEnvironment.getApplication();
        // Cleared so each test starts with no cached windows and no fetch times.
        setStatic(ConfigManager.class, "instance", null);
        // 0 means no reload has happened yet, so the first screen broadcast always reloads.
        setStatic(ScreenUnlockMonitor.class, "lastUpdateTime", 0L);
    }

    private int fetches() {
        return server.received("common/config").size();
    }

    @Test
    public void loadedConfigIsReadThroughEveryAccessorAndKept() {
        ConfigManager.getInstance().loadConfig(context, WINDOW);
        // The fetch runs asynchronously, so the test polls until the backend's value is stored.
        waitUntil("config stored", () -> "15".equals(ConfigManager.getInstance().getConfig(WINDOW, "reward_time_out")));
        assertEquals(WINDOW, server.received("common/config").get(0).fields.get("key"));
        assertEquals("3", AdClickManager.getConfigValue("ad_info_cache_count"));
        assertEquals("15", AdConfig.INSTANCE.getOnlineParams("reward_time_out"));
        assertEquals("15", RemoteConfig.INSTANCE.getString("reward_time_out"));
        assertEquals("15", new ConfigStore(context).getValue(WINDOW, "reward_time_out"));
    }

    @Test
    public void fetchesAWindowAtMostOnceIn20Seconds() {
        ConfigManager.getInstance().loadConfig(context, WINDOW);
        // The second call within 20 s must not fetch again.
        ConfigManager.getInstance().loadConfig(context, WINDOW);
        waitUntil("first fetch", () -> fetches() == 1);
        // Moves the Robolectric clock past the 20 s throttle.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(21));
        ConfigManager.getInstance().loadConfig(context, WINDOW);
        waitUntil("second fetch", () -> fetches() == 2);
    }

    @Test
    public void nonzeroCodeDropsTheKeptConfig() throws Exception {
        new ConfigStore(context).saveConfig(new JSONObject().put("a", "1"), WINDOW);
        // A nonzero code drops the window's stored config instead of keeping the old values.
        server.reply("common/config", "{\"code\":2,\"msg\":\"bad window\"}");
        ConfigManager.getInstance().loadConfig(context, WINDOW);
        waitUntil("dropped", () -> ConfigManager.getInstance().getConfig(WINDOW, "a") == null);
    }

    @Test
    public void callbackGetsTheKeptMapOnce() throws Exception {
        new ConfigStore(context).saveConfig(new JSONObject().put("a", "1"), WINDOW);
        List<Map<String, String>> calls = new ArrayList<>();
        ConfigManager.getInstance().registerCallback(context, WINDOW, calls::add);
        waitUntil("called", () -> calls.size() == 1);
        assertEquals("1", calls.get(0).get("a"));
        waitUntil("fetched", () -> fetches() == 1);
        // Registered again within the 20 seconds: no fetch, but still called.
        ConfigManager.getInstance().registerCallback(context, WINDOW, calls::add);
        waitUntil("called again", () -> calls.size() == 2);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(21));
        ConfigManager.getInstance().loadConfig(context, WINDOW);
        waitUntil("fetched again", () -> fetches() == 2);
        // The reload after 21 s does not call the registered callback again.
        assertEquals(2, calls.size());
    }

    @Test
    public void screenOnOrUnlockReloadsAtMostOnceIn10Seconds() {
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        waitUntil("reloaded on screen on", () -> fetches() == 1);
        // A new manager has no fetch time, so only the monitor's 10 s throttle can hold back the
        // unlock reload.
        setStatic(ConfigManager.class, "instance", null);
        context.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // An unlock right after screen on falls within 10 s, so the fetch count stays 1.
        TestSupport.idle();
        assertEquals(1, fetches());
        // The monitor's throttle reads the wall clock: its last reload is moved 10 s back.
        setStatic(ScreenUnlockMonitor.class, "lastUpdateTime", System.currentTimeMillis() - 10_001);
        context.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        waitUntil("reloaded on unlock", () -> fetches() == 2);
        // An unknown key reads as null, not as an empty string.
        assertNull(ConfigManager.getInstance().getConfig(WINDOW, "missing"));
    }
}
