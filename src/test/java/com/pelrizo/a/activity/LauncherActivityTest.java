package com.pelrizo.a.activity;

import static com.kxqpt.tutu.TestSupport.click;
import static com.kxqpt.tutu.TestSupport.commonDialog;
import static com.kxqpt.tutu.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.b.a.Vlog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.kxqpt.tutu.R;
import com.kxqpt.tutu.TestSupport;
import com.kxqpt.tutu.server.BackendServer;
import com.pelrizo.a.config.fresco.AppDraweeController;
import com.pelrizo.a.web.BrowseActivity;
import com.pelrizo.app.utils.GamePrefs;
import com.pelrizo.core.ConfigAccessor;
import com.pelrizo.core.CustomApplication;
import com.pelrizo.support.privacy.PrivacyAgreementDialog;
import com.pelrizo.support.privacy.PrivacyPrefs;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.ad.screen.AdGroupProvider;
import app.adp.core.online.ConfigStore;
import sdk.ad.core.AdSdk;
import sdk.ad.gt.platform.GtAdPlatform;
import sdk.ad.ks.platform.KsAdPlatform;
import sdk.ad.tt.platform.TtAdPlatform;
import sdk.task.config.TaskConfigManager;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private LauncherActivity launch() {
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    private static Fragment consent(LauncherActivity activity) {
        // Idles first so the consent fragment is committed before the lookup.
        TestSupport.idle();
        return activity.getSupportFragmentManager().findFragmentByTag("privacy_agreement");
    }

    private static String dialogMessage(LauncherActivity activity) {
        waitUntil("dialog shown", () -> commonDialog(activity) != null);
        return ((TextView) commonDialog(activity).requireView().findViewById(R.id.common_dialog_content)).getText().toString();
    }

    @Test
    public void agreeFetchesConfigReportsStartAndOpensTheGame() {
        LauncherActivity activity = launch();
        Fragment dialog = consent(activity);
        assertTrue(dialog instanceof PrivacyAgreementDialog);
        String text = ((TextView) dialog.requireView().findViewById(R.id.privacy_content)).getText().toString();
        // The consent text carries both policy URLs.
        assertTrue(text.contains(ConfigAccessor.INSTANCE.getUserAgreementUrl()) && text.contains(ConfigAccessor.INSTANCE.getPrivacyPolicyUrl()));

        click(dialog, R.id.privacy_agree);
        waitUntil("game opened", () -> activity.isFinishing());
        assertTrue(PrivacyPrefs.INSTANCE.isAgreed(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        // app/tpk sends the package name as bundle.
        assertEquals(activity.getPackageName(), server.received("app/tpk").get(0).fields.get("bundle"));
        assertEquals(1, server.received("sdk/start").size());
        assertNotNull(GamePrefs.INSTANCE.getConfig());
        // Once the config has loaded, Fresco builds the app's own drawee controller.
        assertTrue(Fresco.newDraweeControllerBuilder().setUri("https://img.example/a.png").build() instanceof AppDraweeController);

        // Consent is kept: the next launch goes straight to the config.
        LauncherActivity second = launch();
        assertNull(consent(second));
        waitUntil("second launch fetched", () -> server.received("app/tpk").size() == 2);
    }

    @Test
    public void linkOpensTheWebScreenAndTheSecondRejectFinishes() {
        LauncherActivity activity = launch();
        Fragment dialog = consent(activity);
        TextView content = dialog.requireView().findViewById(R.id.privacy_content);
        android.text.Spanned spanned = (android.text.Spanned) content.getText();
        // Span 1 opens the privacy policy URL in the web screen.
        spanned.getSpans(0, spanned.length(), android.text.style.ClickableSpan.class)[1].onClick(content);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowseActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ConfigAccessor.INSTANCE.getPrivacyPolicyUrl(), web.getStringExtra("url"));

        click(dialog, R.id.privacy_disagree);
        // The first reject only warns and the activity stays open.
        assertEquals("进入应用前需要同意隐私政策，再次点击不同意将退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        click(dialog, R.id.privacy_disagree);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreachableBackendOffersRetryAndExit() {
        PrivacyPrefs.INSTANCE.setAgreed(CustomApplication.getApp());
        // Nothing listens on port 1, so the config fetch fails.
        System.setProperty("api.base.url", "http://localhost:1/");
        LauncherActivity activity = launch();
        assertEquals("连接失败，请检查网络", dialogMessage(activity));

        // Points the property back at the working server and clears its records before the retry.
        TestSupport.server();
        click(commonDialog(activity), R.id.common_dialog_positive_btn);
        waitUntil("retried", () -> activity.isFinishing());
        // Counted since the reset: the retry sent exactly one app/tpk.
        assertEquals(1, server.received("app/tpk").size());
    }

    @Test
    public void badRepliesShowTheServerMessageOrTheNetworkMessage() {
        PrivacyPrefs.INSTANCE.setAgreed(CustomApplication.getApp());
        server.reply("app/tpk", "{\"code\":3,\"msg\":\"服务维护中\"}");
        LauncherActivity activity = launch();
        assertEquals("服务维护中", dialogMessage(activity));
        // The negative button exits.
        click(commonDialog(activity), R.id.common_dialog_negative_btn);
        assertTrue(activity.isFinishing());

        // A scalar that is not valid Vlog fails the same way a network error does.
        server.reply("app/tpk", "{\"code\":0,\"data\":{\"scalar\":\"not*encoded\"}}");
        assertEquals("连接失败，请检查网络", dialogMessage(launch()));
        // A missing scalar also counts as a failure.
        server.reply("app/tpk", "{\"code\":0,\"data\":{}}");
        assertEquals("连接失败，请检查网络", dialogMessage(launch()));
    }

    @Test
    public void numericStringsAreReadAsNumbers() {
        PrivacyPrefs.INSTANCE.setAgreed(CustomApplication.getApp());
        // A code of " 0" with a leading space is still read as 0. The scalar is Vlog.i of an empty
        // JSON object.
        server.reply("app/tpk", "{\"code\":\" 0\",\"data\":{\"scalar\":\"" + Vlog.i(null, "{}") + "\"}}");
        LauncherActivity activity = launch();
        waitUntil("entered", () -> activity.isFinishing());
        assertNull(commonDialog(activity));
    }

    @Test
    public void failedStartReportRetriesAfterWaitingForTheOaidAgain() {
        PrivacyPrefs.INSTANCE.setAgreed(CustomApplication.getApp());
        // The start report fails with code 1 even though the config fetch succeeded.
        server.reply("sdk/start", "{\"code\":1}");
        LauncherActivity activity = launch();
        assertEquals("连接失败，请检查网络", dialogMessage(activity));
        assertFalse(activity.isFinishing());

        TestSupport.server();
        click(commonDialog(activity), R.id.common_dialog_positive_btn);
        waitUntil("entered after retry", () -> activity.isFinishing());
        // The retry repeats only sdk/start. Counted since the reset, app/tpk is not fetched again.
        assertEquals(1, server.received("sdk/start").size());
        assertTrue(server.received("app/tpk").isEmpty());
    }

    @Test
    public void adSdkGetsTheRewardTimeoutAndPlatformFilterRules() throws Exception {
        PrivacyPrefs.INSTANCE.setAgreed(CustomApplication.getApp());
        LauncherActivity activity = launch();
        waitUntil("entered", () -> activity.isFinishing());
        String window = AdGroupProvider.INSTANCE.getGroupKey();
        ConfigStore store = new ConfigStore(activity);

        store.saveConfig(new JSONObject().put("reward_time_out", "15"), window);
        // Read on every call, so a newly saved value applies at once.
        assertEquals(15, (int) AdSdk.INSTANCE.getConfig().rewardTimeoutProvider.get());
        store.saveConfig(new JSONObject().put("reward_time_out", "abc"), window);
        // A non-numeric value falls back to 10.
        assertEquals(10, (int) AdSdk.INSTANCE.getConfig().rewardTimeoutProvider.get());

        assertTrue(AdSdk.INSTANCE.getConfig().filteredPlatformsProvider.get().isEmpty());
        // With these flags Tt and Ks are filtered out and Gt is kept.
        TaskConfigManager.setAdFilterConfig(new TaskConfigManager.AdFilterConfig("1", "0", "1"));
        List<?> filtered = AdSdk.INSTANCE.getConfig().filteredPlatformsProvider.get();
        // Cleared before the asserts so a failure does not leave the filter set for later tests.
        TaskConfigManager.setAdFilterConfig(null);
        assertEquals(Arrays.asList(TtAdPlatform.class, KsAdPlatform.class), filtered);
        assertFalse(filtered.contains(GtAdPlatform.class));
    }
}
