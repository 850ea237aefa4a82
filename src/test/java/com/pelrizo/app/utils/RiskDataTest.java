package com.pelrizo.app.utils;

import static com.kxqpt.tutu.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ishumei.smantifraud.SmAntiFraud;
import com.kxqpt.tutu.TestSupport;
import com.kxqpt.tutu.server.BackendServer;
import com.pelrizo.core.CustomApplication;
import com.pelrizo.gamemod.md.EnvironmentChecker;
import com.pelrizo.risk.RiskControlSupervisor;
import com.pelrizo.task.model.TzcaseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class RiskDataTest {
    private BackendServer server;
    private CustomApplication app;

    @Before
    public void setUp() {
        server = TestSupport.server();
        app = CustomApplication.getApp();
        // Initialising the starter gives the client id that the upload must carry.
        AppStarter.INSTANCE.init(app);
    }

    /**
     * This is the live meta-data bundle, so edits made by a test are seen by code that reads
     * manifest meta-data afterwards.
     */
    private Bundle metaData() {
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    @Test
    public void uploadsTheDeviceFieldsOncePerToken() throws Exception {
        // The upload waits for a non-empty token, so the empty token sends nothing.
        DataCollectUtils.INSTANCE.uploadData();
        NativeConfigRepository.INSTANCE.save("{\"token\":\"\"}");
        TestSupport.idle();
        NativeConfigRepository.INSTANCE.save("{\"token\":\"t1\"}");
        waitUntil("uploaded", () -> server.received("common/info").size() == 1);
        // The data field is URL-encoded JSON.
        JsonObject fields = JsonParser.parseString(URLDecoder.decode(
                server.received("common/info").get(0).fields.get("data"), StandardCharsets.UTF_8)).getAsJsonObject();
        // Keys a1 to a25 must all be present except a6, a19 and a22.
        for (int i = 1; i <= 25; i++) {
            if (i != 6 && i != 19 && i != 22) assertTrue("a" + i, fields.has("a" + i));
        }
        assertEquals("Android", fields.get("a2").getAsString());
        // a7 is masked with "*".
        assertTrue(fields.get("a7").getAsString().contains("*"));
        assertEquals("0", fields.get("a25").getAsString());
        assertEquals(AppStarter.INSTANCE.getClientId(), fields.get("a18").getAsString());

        // Adding a user under the same token does not re-upload, but a new token uploads once.
        NativeConfigRepository.INSTANCE.save("{\"token\":\"t1\",\"userId\":\"u1\"}");
        NativeConfigRepository.INSTANCE.save("{\"token\":\"t2\"}");
        waitUntil("second token uploaded", () -> server.received("common/info").size() == 2);
        // The sleep and idle give a stray third upload time to arrive before the count is checked.
        Thread.sleep(200);
        TestSupport.idle();
        assertEquals(2, server.received("common/info").size());
    }

    @Test
    public void environmentCheckAnswersOffTheMainThread() {
        AtomicReference<Thread> thread = new AtomicReference<>();
        AtomicReference<Boolean> found = new AtomicReference<>();
        // The callback must run off the main thread, and under Robolectric it reports nothing
        // found.
        new EnvironmentChecker(app, frida -> {
            found.set(frida);
            thread.set(Thread.currentThread());
            return Unit.INSTANCE;
        }).start();
        waitUntil("checked", () -> thread.get() != null);
        assertNotEquals(Looper.getMainLooper().getThread(), thread.get());
        assertFalse(found.get());
    }

    @Test
    public void fraudDetectorHandsTheBlackBoxOverTwoSecondsAfterInit() {
        List<String> boxes = new ArrayList<>();
        // A second registration replaces the first callback, so only one box arrives and it has no
        // "first " prefix.
        FraudDetector.INSTANCE.initWithCallback(box -> {
            boxes.add("first " + box);
            return Unit.INSTANCE;
        });
        FraudDetector.INSTANCE.initWithCallback(box -> {
            boxes.add(box);
            return Unit.INSTANCE;
        });
        // Nothing is delivered at 1.9 s, and the box arrives by 2.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(boxes.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, boxes.size());
        assertTrue(boxes.get(0).startsWith("td:placeholder_partner:"));
        assertEquals(boxes.get(0), FraudDetector.INSTANCE.getBlackBox());

        // A scheduled refresh replaces the box within 3 s and again after a further 7203 s.
        FraudDetector.INSTANCE.scheduleRefresh(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String refreshed = FraudDetector.INSTANCE.getBlackBox();
        assertNotEquals(boxes.get(0), refreshed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7203));
        assertNotEquals("refreshed again after the interval", refreshed, FraudDetector.INSTANCE.getBlackBox());
    }

    @Test
    public void blankKeysLeaveTheRiskSdksOff() throws Exception {
        DeviceIdHelper.INSTANCE.initAntiFraud(app);
        assertEquals(URLEncoder.encode(SmAntiFraud.getDeviceId(), "UTF-8"), DeviceIdHelper.INSTANCE.getEncodedDeviceId());
        // A blank SM_APPID makes the encoded device id empty.
        metaData().putString("SM_APPID", " ");
        assertEquals("", DeviceIdHelper.INSTANCE.getEncodedDeviceId());

        // An empty TD_PARTNER means no callback even after 61 s, and the black box stays "".
        metaData().putString("TD_PARTNER", "");
        List<String> boxes = new ArrayList<>();
        FraudDetector.INSTANCE.initWithCallback(box -> {
            boxes.add(box);
            return Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(boxes.isEmpty());
        assertEquals("", FraudDetector.INSTANCE.getBlackBox());
    }

    @Test
    public void supervisorConfigIsKeptAcrossFailedFetches() {
        RiskControlSupervisor.INSTANCE.updateSupervisorConfig();
        waitUntil("fetched", () -> RiskControlSupervisor.INSTANCE.getConfig() != null);
        TzcaseInfo kept = RiskControlSupervisor.INSTANCE.getConfig();
        // The fetch sends the package name as the bundle field.
        assertEquals("com.kxqpt.tutu", server.received("tzcase/twsc").get(0).fields.get("bundle"));

        // Neither an error reply (code 1) nor a connection failure may replace the config already
        // fetched.
        server.reply("tzcase/twsc", "{\"code\":1,\"msg\":\"no\"}");
        RiskControlSupervisor.INSTANCE.updateSupervisorConfig();
        waitUntil("fetched again", () -> server.received("tzcase/twsc").size() == 2);
        // Port 1 on localhost makes the next fetch fail to connect.
        System.setProperty("api.base.url", "http://localhost:1/");
        RiskControlSupervisor.INSTANCE.updateSupervisorConfig();
        TestSupport.idle();
        assertSame(kept, RiskControlSupervisor.INSTANCE.getConfig());
        assertNotNull(kept);
    }
}
