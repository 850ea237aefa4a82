package com.pelrizo.update;

import static com.kxqpt.tutu.TestSupport.click;
import static com.kxqpt.tutu.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kxqpt.tutu.R;
import com.kxqpt.tutu.TestSupport;
import com.kxqpt.tutu.server.BackendServer;
import com.pelrizo.app.utils.OfflineAppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private static final String APK = "application/vnd.android.package-archive";
    private BackendServer server;
    private FragmentActivity activity;

    /**
     * Each test gets its own backend from TestSupport.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A package installer that takes the offered APK.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(installer);
        // The filter matches the action, APK type and content: scheme of the install intent
        // asserted below.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType(APK);
        filter.addDataScheme("content");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(installer, filter);
    }

    /**
     * Queues the backend answer to common/sttyfw; the dialog shows only when stop and force_update
     * are "1" and force_update_pn is not installed.
     */
    private void status(String stop, String force, String pn) {
        server.reply("common/sttyfw", "{\"code\":0,\"data\":{\"stop\":\"" + stop + "\",\"force_update\":\"" + force
                + "\",\"force_update_url\":\"" + server.url() + "files/tutu.apk\",\"force_update_txt\":\"发现新版本\",\"force_update_pn\":\"" + pn + "\"}}");
    }

    /**
     * Null until the dialog's view exists, so waitUntil polls until it shows, and null again after
     * dismissal.
     */
    private Fragment updateDialog() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(UpdateAppDialog.class.getCanonicalName());
        return fragment != null && fragment.getView() != null ? fragment : null;
    }

    private String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void forcedUpdateDownloadsAndOffersTheInstall() throws Exception {
        status("1", "1", "com.example.missing");
        OfflineAppHelper.INSTANCE.offlineInit(activity);
        waitUntil("dialog", () -> updateDialog() != null);
        Fragment dialog = updateDialog();
        assertEquals("发现新版本", text(dialog, R.id.tv_content));
        assertEquals(View.GONE, dialog.requireView().findViewById(R.id.iv_close).getVisibility());
        // The status request carries the app's bundle and a timestamp.
        assertEquals("com.kxqpt.tutu", server.received("common/sttyfw").get(0).fields.get("bundle"));
        assertTrue(server.received("common/sttyfw").get(0).fields.containsKey("timestamp"));

        // A forced update starts the download without a tap; the confirm label turns to 立即安装 when
        // it ends.
        waitUntil("downloaded", () -> "立即安装".equals(text(dialog, R.id.iv_confirm)));
        File apk = new File(activity.getExternalCacheDir(), "downloads/wzr_official.apk");
        assertEquals("placeholder apk content of the update download", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK, install.getType());
        // Installs go through the support.fileprovider authority, not the TTFileProvider used by
        // follow tasks.
        assertEquals("com.kxqpt.tutu.support.fileprovider", install.getData().getAuthority());
        // Tapping 立即安装 offers the downloaded file again instead of downloading it anew.
        click(dialog, R.id.iv_confirm);
        assertEquals(install.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // The close button is GONE, but performClick still runs its listener: closing a forced
        // update finishes the activity.
        dialog.requireView().findViewById(R.id.iv_close).performClick();
        assertTrue("closing a forced update leaves the app", activity.isFinishing());
    }

    @Test
    public void noDialogWhenTheAppIsInstalledOrAFlagIsOff() {
        // A package name equal to the app's own counts as installed, so no dialog.
        status("1", "1", "com.kxqpt.tutu");
        OfflineAppHelper.INSTANCE.offlineInit(activity);
        waitUntil("asked", () -> server.received("common/sttyfw").size() == 1);
        status("0", "1", "com.example.missing");
        OfflineAppHelper.INSTANCE.offlineInit(activity);
        waitUntil("asked again", () -> server.received("common/sttyfw").size() == 2);
        // Flushes pending work so a late dialog would already be showing before assertNull.
        TestSupport.idle();
        assertNull(updateDialog());
    }

    @Test
    public void md5MismatchDeletesTheFileAndOffersARetry() {
        // With false the download waits for the tap; with true, below, it starts as soon as the
        // dialog shows. This md5 will not match the served file.
        UpdateAppDialog.FACTORY.newInstance(false, server.url() + "files/tutu.apk", "更新", "0123456789abcdef0123456789abcdef", null)
                .showDialog(activity.getSupportFragmentManager());
        TestSupport.idle();
        Fragment dialog = updateDialog();
        click(dialog, R.id.iv_confirm);
        waitUntil("retry offered", () -> "下载异常请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, dialog.requireView().findViewById(R.id.iv_confirm).getVisibility());
        waitUntil("file deleted", () -> !new File(activity.getExternalCacheDir(), "downloads/wzr_official.apk").exists());

        // Closing an update that is not forced only dismisses the dialog.
        click(dialog, R.id.iv_close);
        assertNull(updateDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failedDownloadOffersARetry() {
        UpdateAppDialog.FACTORY.newInstance(true, server.url() + "files/missing.apk", "更新", null, null)
                .showDialog(activity.getSupportFragmentManager());
        waitUntil("retry offered", () -> "下载异常请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, updateDialog().requireView().findViewById(R.id.iv_confirm).getVisibility());
    }

    @Test
    public void builderShowsItsTextsAndRunsCallbacksAfterDismissing() {
        List<String> calls = new ArrayList<>();
        new CommonDialogFragment.CommonDialogBuilder().setTitle("标题").setContent("内容").setContentGravity(Gravity.CENTER)
                .setPositiveText("好").setNegativeText("不")
                .setPositiveCallback(() -> {
                    calls.add("positive, shown: " + TestSupport.commonDialog(activity).getDialog().isShowing());
                    return kotlin.Unit.INSTANCE;
                })
                .show(activity.getSupportFragmentManager());
        TestSupport.idle();
        Fragment dialog = TestSupport.commonDialog(activity);
        assertEquals("标题", text(dialog, R.id.common_dialog_title));
        assertEquals(Gravity.CENTER, ((TextView) dialog.requireView().findViewById(R.id.common_dialog_content)).getGravity());
        assertEquals(View.GONE, dialog.requireView().findViewById(R.id.common_dialog_desc).getVisibility());
        assertEquals("不", text(dialog, R.id.common_dialog_negative_btn));
        click(dialog, R.id.common_dialog_positive_btn);
        assertEquals(List.of("positive, shown: false"), calls);

        // Arguments set by hand use the same keys the builder writes.
        CommonDialogFragment bare = new CommonDialogFragment();
        Bundle args = new Bundle();
        args.putCharSequence("descText", "说明");
        args.putBoolean("showNegativeButton", false);
        bare.setArguments(args);
        CommonDialogFragment.showWithManager(bare, activity.getSupportFragmentManager());
        TestSupport.idle();
        assertEquals("说明", text(bare, R.id.common_dialog_desc));
        assertEquals(View.GONE, bare.requireView().findViewById(R.id.common_dialog_negative_btn).getVisibility());
        // The negative button is GONE, but clicking it still dismisses the dialog.
        click(bare, R.id.common_dialog_negative_btn);
        assertNull(TestSupport.commonDialog(activity));
    }
}
