package com.pelrizo.app.utils;

import static com.kxqpt.tutu.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kxqpt.tutu.TestSupport;
import com.kxqpt.tutu.server.BackendServer;
import com.pelrizo.a.activity.AppActivity;
import com.pelrizo.app.utils.jspart.UploadUrlsHelper;
import com.pelrizo.core.CustomApplication;
import com.pelrizo.support.adp.videocache.CachedVideo;
import com.pelrizo.support.adp.videocache.VideoCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import kotlin.jvm.internal.Ref;
import sdk.ad.core.AdSdk;
import sdk.ad.core.AdSdkConfig;
import sdk.ad.tt.platform.TtAdPlatform;

@RunWith(RobolectricTestRunner.class)
public class AppManagerJsBridgeTest {
    /**
     * Replies reach the engine as window.nativeCallback(id, "json"), where the second argument is
     * a JSON string literal wrapping the reply.
     */
    private static final Pattern CALLBACK = Pattern.compile("window\\.nativeCallback\\((\\d+), (\".*\")\\);");
    private BackendServer server;
    private AppManagerJsBridge bridge;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The activity's own bridge is read so that replies go through the same instance the
        // activity created.
        java.lang.reflect.Field field = AppActivity.class.getDeclaredField("appManagerJsBridge");
        field.setAccessible(true);
        bridge = (AppManagerJsBridge) field.get(activity);
        // Clearing the log keeps lines from activity setup from being counted as replies.
        ShadowLog.clear();
    }

    /** The replies the engine's JavaScript entry received for callback id. */
    private static List<JsonObject> replies(int id) {
        // The reply is parsed twice: first the string literal, then the JSON object inside it.
        return ShadowLog.getLogsForTag("Cocos2dxJS").stream().map(l -> CALLBACK.matcher(l.msg)).filter(Matcher::find)
                .filter(m -> m.group(1).equals(String.valueOf(id)))
                .map(m -> JsonParser.parseString(JsonParser.parseString(m.group(2)).getAsString()).getAsJsonObject())
                .collect(Collectors.toList());
    }

    private static JsonObject reply(int id) {
        // Replies can arrive after callNative returns, so this waits for the first one.
        waitUntil("reply to " + id, () -> !replies(id).isEmpty());
        return replies(id).get(0);
    }

    @Test
    public void setNativeConfigKeepsTheGamesTokenAndUser() {
        AppManagerJsBridge.callNative("setNativeConfig", "{\"token\":\"t1\",\"userId\":\"u9\"}", 3);
        assertEquals("1", reply(3).get("code").getAsString());
        assertEquals("u9", AccountHelper.INSTANCE.getUserId());
        assertEquals("{\"token\":\"t1\",\"userId\":\"u9\"}", NativeConfigRepository.INSTANCE.getConfigFlow().getValue());
    }

    @Test
    public void initAndFilterUpdateAnswer() {
        AppManagerJsBridge.callNative("init", "", 4);
        assertEquals("1", reply(4).get("code").getAsString());
        AppManagerJsBridge.callNative("updateSdkAdFilter", "filter", 5);
        assertEquals("filter", reply(5).get("msg").getAsString());
        // An unknown method never replies, and idling first lets any late reply show up before the
        // check.
        AppManagerJsBridge.callNative("noSuchMethod", "", 6);
        TestSupport.idle();
        assertTrue(replies(6).isEmpty());
    }

    @Test
    public void captchaAnswersFailureFromTheServiceAndTheTicketOnSuccess() {
        // The first reply on a captcha id is code 0, and a later success reuses the same id.
        AppManagerJsBridge.callNative("captcha", "", 7);
        assertEquals("0", reply(7).get("code").getAsString());

        new CaptchaCallback(bridge).onSuccess("a b&c");
        JsonObject success = replies(7).get(1);
        assertEquals("1", success.get("code").getAsString());
        // The ticket is form-encoded: "a b&c" becomes "a+b%26c".
        assertEquals("a+b%26c", success.get("apiTicket").getAsString());
    }

    @Test
    public void rewardVideoIsLoadedTrackedAndVerified() {
        AdSdk.INSTANCE.setup(new AdSdkConfig.Builder().build());
        AdSdk.INSTANCE.addPlatform(new TtAdPlatform());
        AppManagerJsBridge.callNative("rewardVideo", "", 8);
        JsonObject ready = reply(8);
        assertEquals("1", ready.get("state").getAsString());
        assertEquals("tt", ready.get("platform").getAsString());
        // Verification posts to tzcase/deinfo, and its dataM field holds JSON whose sk.link must
        // equal the link in the ready reply.
        waitUntil("verified", () -> server.received("tzcase/deinfo").size() == 1);
        JsonObject report = JsonParser.parseString(server.received("tzcase/deinfo").get(0).fields.get("dataM")).getAsJsonObject();
        assertEquals(ready.get("link").getAsString(), report.getAsJsonObject("sk").get("link").getAsString());
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.startsWith("show_reward_interval: 首次调用展示激励视频至最终播放时间间隔1")));
        assertTrue(VideoCache.INSTANCE.getVideoNormalTask().getFirstLoadEnd());
        // The start time is cleared once the reward flow ends.
        assertEquals(null, bridge.getStartTime());
    }

    @Test
    public void noVideoAnswersState6BeforeTheFirstLoadEndedAnd7After() {
        // Kotlin lambdas capture mutable locals through Ref.ObjectRef, so the callback is built
        // with them.
        Ref.ObjectRef<UploadUrlsHelper> helper = new Ref.ObjectRef<>();
        helper.element = new UploadUrlsHelper(bridge, 9);
        Ref.ObjectRef<CachedVideo> video = new Ref.ObjectRef<>();
        VideoCache.INSTANCE.getVideoNormalTask().setFirstLoadEnd(false);
        // With no video, the reply state is 6 before the first load has ended and 7 after it, and
        // neither case sends a verification.
        new VideoLoadCallback(video, bridge, 9, helper).invoke(null);
        VideoCache.INSTANCE.getVideoNormalTask().setFirstLoadEnd(true);
        new VideoLoadCallback(video, bridge, 9, helper).invoke(null);
        waitUntil("two replies", () -> replies(9).size() == 2);
        assertEquals("6", replies(9).get(0).get("state").getAsString());
        assertEquals("7", replies(9).get(1).get("state").getAsString());
        assertTrue(server.received("tzcase/deinfo").isEmpty());
        assertTrue(CustomApplication.getApp() != null);
    }
}
