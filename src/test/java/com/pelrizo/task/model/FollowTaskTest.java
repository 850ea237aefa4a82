package com.pelrizo.task.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;

import com.pelrizo.app.utils.FileUtils;
import com.pelrizo.core.CustomApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import ext.ad.task.follow.api.download.DownloadState;

/**
 * Tests of FollowTaskInfo states, its install and launch actions, and parcelling of the task
 * models.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowTaskTest {
    private static final String URL = "https://dl.example/game.apk";

    /**
     * Every task has id "7" and the same download URL; times are epoch seconds as strings.
     */
    private static FollowTaskInfo task(String status, String start, String reviewEnd, String bundle) {
        return new FollowTaskInfo("7", status, "10", "游戏", "试玩", null, start, "去下载", "1", bundle, URL, null, "1", reviewEnd);
    }

    private static List<String> reports() {
        return ShadowLog.getLogsForTag("FollowTaskApi").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * Registers a launcher activity for pkg, so the package manager treats it as installed and
     * launchable.
     */
    private static void install(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(CustomApplication.getApp().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(CustomApplication.getApp().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void pkgStatusReportsEachStepOnce() throws Exception {
        FollowTaskInfo info = task(DownloadState.PREPA_DOWNLOAD.getState(), null, null, "com.example.game");
        assertEquals(PkgStatus.PRE, info.getPkgStatus());
        // An empty file where FileUtils expects the download of URL is enough to count as
        // downloaded.
        File apk = FileUtils.file(URL);
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        assertEquals(PkgStatus.DOWNLOADED, info.getPkgStatus());
        // Asking twice logs the step once, and the status is moved on to DOWNLOAD_END.
        assertEquals(PkgStatus.DOWNLOADED, info.getPkgStatus());
        assertEquals(List.of("downloaded 7"), reports());
        assertEquals(DownloadState.DOWNLOAD_END.getState(), info.getStatus());

        install("com.example.game");
        assertEquals(PkgStatus.INSTALLED, info.getPkgStatus());
        assertEquals(PkgStatus.INSTALLED, info.getPkgStatus());
        assertEquals(List.of("downloaded 7", "installed 7"), reports());
        assertEquals(DownloadState.INSTALL_END.getState(), info.getStatus());
    }

    @Test
    public void followTaskStatusRules() {
        long now = System.currentTimeMillis() / 1000;
        for (String s : new String[]{"0", "1", "2"}) assertEquals(FollowTaskStatus.DOING, task(s, null, null, null).getFollowTaskStatus());
        for (String s : new String[]{"4", "5", "6"}) assertEquals(FollowTaskStatus.END, task(s, null, null, null).getFollowTaskStatus());
        // Status "3" is REVIEW only while the review end lies ahead; a past, missing or unparsable
        // end gives REWARD.
        assertEquals(FollowTaskStatus.REVIEW, task("3", null, String.valueOf(now + 60), null).getFollowTaskStatus());
        assertEquals(FollowTaskStatus.REWARD, task("3", null, String.valueOf(now - 1), null).getFollowTaskStatus());
        assertEquals(FollowTaskStatus.REWARD, task("3", null, null, null).getFollowTaskStatus());
        assertEquals(FollowTaskStatus.REWARD, task("3", null, "soon", null).getFollowTaskStatus());
        // Status "-1" is PRE only while the start lies ahead, even far ahead (200000 s is about
        // 2.3 days); a past or missing start gives DOING.
        assertEquals(FollowTaskStatus.DOING, task("-1", String.valueOf(now - 1), null, null).getFollowTaskStatus());
        assertEquals(FollowTaskStatus.DOING, task("-1", null, null, null).getFollowTaskStatus());
        assertEquals(FollowTaskStatus.PRE, task("-1", String.valueOf(now + 60), null, null).getFollowTaskStatus());
        assertEquals(FollowTaskStatus.PRE, task("-1", String.valueOf(now + 200000), null, null).getFollowTaskStatus());
        // An unknown or null status gives ERROR.
        assertEquals(FollowTaskStatus.ERROR, task("9", null, null, null).getFollowTaskStatus());
        assertEquals(FollowTaskStatus.ERROR, task(null, null, null, null).getFollowTaskStatus());
    }

    @Test
    public void installOffersTheFileAndStartAppNeedsALaunchablePackage() {
        assertTrue(task("0", null, null, null).installApk());
        Intent view = shadowOf(CustomApplication.getApp()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertEquals("com.kxqpt.tutu.TTFileProvider", view.getData().getAuthority());

        // Starting fails with no package or one that is not installed; all three attempts, failed
        // ones too, log ad_zg_tktaskopen.
        assertFalse(task("0", null, null, null).startApp());
        assertFalse(task("0", null, null, "com.example.absent").startApp());
        install("com.example.game");
        assertTrue(task("0", null, null, "com.example.game").startApp());
        assertEquals(3, ShadowLog.getLogsForTag("MobclickAgent").stream().filter(l -> l.msg.startsWith("ad_zg_tktaskopen")).count());
    }

    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(android.os.Parcelable value, android.os.Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinding is required, or createFromParcel would read from the end of the written data.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void modelsComeBackEqualFromAParcel() {
        FollowListModel list = new FollowListModel("3", List.of(task("0", "1", null, "com.example.game")));
        assertEquals(list, roundTrip(list, FollowListModel.CREATOR));
        // A null list comes back null, not empty.
        assertNull(roundTrip(new FollowListModel("3", null), FollowListModel.CREATOR).getList());

        DebrisModel debris = new DebrisModel("icon", "奖励", "1", "5", "0", List.of(new DebrisDetailInfo("coin", "2")));
        assertEquals(debris, roundTrip(debris, DebrisModel.CREATOR));
        assertNull(roundTrip(new DebrisModel(null, null, null, null, null, null), DebrisModel.CREATOR).getProps());
    }
}
