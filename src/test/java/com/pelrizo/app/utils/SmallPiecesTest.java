package com.pelrizo.app.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.text.TextPaint;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonSyntaxException;
import com.huantansheng.easyphotos.utils.AppHelper;
import com.kxqpt.tutu.R;
import com.pelrizo.a.activity.LauncherActivity;
import com.pelrizo.a.activity.PrivacyLinkSpan;
import com.pelrizo.a.web.BrowseActivity;
import com.pelrizo.support.adp.widget.SlideTipTextView;
import com.pelrizo.ui.UploadImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ad.deeplink.DeepLinkHelper;
import app.ad.deeplink.SoftKeyboardHelper;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class SmallPiecesTest {
    /**
     * Registering a launcher activity for the WeChat package makes it count as installed.
     */
    private static void installWeChat(Context context) {
        ComponentName main = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareNeedsWeChatAndHandsTheFileThroughTheProvider() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = new File(activity.getCacheDir(), "share.jpg");
        Files.write(picture.toPath(), java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        ShareHelper.INSTANCE.shareToWeChat(activity, picture.getPath());
        // Without WeChat the share shows a toast and starts no activity.
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        installWeChat(activity);
        // Sharing to WeChat targets ShareImgUI and sharing to Moments targets ShareToTimeLineUI,
        // and each is wrapped in a chooser.
        String[] screens = {"com.tencent.mm.ui.tools.ShareImgUI", "com.tencent.mm.ui.tools.ShareToTimeLineUI"};
        for (String screen : screens) {
            if (screen.endsWith("ShareImgUI")) ShareHelper.INSTANCE.shareToWeChat(activity, picture.getPath());
            else ShareHelper.INSTANCE.shareToMoments(activity, picture.getPath());
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(screen, share.getComponent().getClassName());
            Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
            // The file goes out as a content URI from the app's file provider authority, not as a
            // file path.
            assertEquals("com.kxqpt.tutu.wzrshare.fileprovider", stream.getAuthority());
        }

        // A blank path is ignored, while a real path is scanned by its absolute path.
        ShareHelper.INSTANCE.saveImageToGallery(activity, " ");
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        ShareHelper.INSTANCE.saveImageToGallery(activity, picture.getPath());
        assertEquals(List.of(picture.getAbsolutePath()), new ArrayList<>(ShadowMediaScannerConnection.getSavedPaths()));
    }

    @Test
    public void uploadViewShowsThePickedImageInPlaceOfItsLabel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UploadImageView view = new UploadImageView(activity, null);
        int[] clicks = {0};
        view.setAddClick(() -> {
            clicks[0]++;
            return Unit.INSTANCE;
        });
        // Tapping the label fires the add click.
        view.findViewById(R.id.tv).performClick();
        assertEquals(1, clicks[0]);
        Uri uri = Uri.fromFile(new File(activity.getCacheDir(), "picked.png"));
        // Setting an image shows it, hides the label and keeps the uri.
        view.setBitmap(uri);
        assertEquals(View.VISIBLE, view.findViewById(R.id.img).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tv).getVisibility());
        assertEquals(uri, view.getUri());
    }

    @Test
    public void slideTipMovesItsGradientWhileShownUntilTheActivityIsDestroyed() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        SlideTipTextView tip = new SlideTipTextView(controller.get(), null);
        tip.setText("滑动");
        controller.get().setContentView(tip);
        tip.measure(0, 0);
        // Each 160 ms shown moves the gradient 30, so it reads 30 after one step and 60 after two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(160));
        assertEquals(30, tip.translateX);
        // While detached the gradient does not move, and it resumes after reattaching.
        controller.get().setContentView(new View(controller.get()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(30, tip.translateX);
        controller.get().setContentView(tip);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(160));
        assertEquals(60, tip.translateX);
        // After the activity is destroyed the gradient stays still.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(60, tip.translateX);
    }

    /** A view whose visible window frame the test sets. */
    private static final class Frame extends View {
        int visibleHeight;

        Frame(Context context) {
            super(context);
        }

        @Override
        public void getWindowVisibleDisplayFrame(Rect rect) {
            // The width is fixed at 1000, and only the visible height varies.
            rect.set(0, 0, 1000, visibleHeight);
        }
    }

    @Test
    public void softKeyboardReportsOnlyCrossingTheThreshold() {
        Frame frame = new Frame(Robolectric.buildActivity(Activity.class).setup().get());
        frame.layout(0, 0, 1000, 2000);
        List<Boolean> changes = new ArrayList<>();
        new SoftKeyboardHelper().setListener(changes::add).attachToView(frame);
        // The keyboard counts as shown only when more than 100 dp of the 2000 high view is hidden.
        int threshold = com.pelrizo.support.utils.utils.DimensionUtils.dpToPx(100f);
        // Hiding exactly the threshold counts as no keyboard, one pixel more reports true, 1000
        // reports nothing new, and going back reports false once.
        int[] visible = {2000, 2000 - threshold, 2000 - threshold - 1, 1000, 2000 - threshold, 2000};
        for (int height : visible) {
            frame.visibleHeight = height;
            frame.getViewTreeObserver().dispatchOnGlobalLayout();
        }
        assertEquals(List.of(true, false), changes);
    }

    @Test
    public void deepLinkConfigIsParsedWhenPresent() {
        DeepLinkHelper.DeepLinkConfig config = new DeepLinkHelper.DeepLinkConfig();
        // A config without raw text is ignored.
        DeepLinkHelper.INSTANCE.handleConfig(config);
        config.setRawConfig("{\"open\":true}");
        DeepLinkHelper.INSTANCE.handleConfig(config);
        config.setRawConfig("{open");
        // Malformed JSON throws, and the flags set by the earlier parse stay.
        assertThrows(JsonSyntaxException.class, () -> DeepLinkHelper.INSTANCE.handleConfig(config));
        assertTrue(config.isAutoOpen());
        assertEquals(2, config.getVersion());
    }

    @Test
    public void privacyLinkIsDrawnInItsColourAndOpensTheWebScreen() {
        PrivacyLinkSpan span = new PrivacyLinkSpan();
        TextPaint paint = new TextPaint();
        paint.setUnderlineText(true);
        // The span draws in #fecb5d and removes the underline.
        span.updateDrawState(paint);
        assertEquals(Color.parseColor("#fecb5d"), paint.getColor());
        assertFalse(paint.isUnderlineText());

        // The activity needs no setup because it is only used to start the next screen.
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).get();
        span.activity = activity;
        span.onClick(new View(activity));
        assertEquals(BrowseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void invertedBase64AndTheAlbumFlag() {
        // Each byte is bit-inverted before Base64, so decoding gives ~'A' and ~'z'.
        String encoded = InvertedBase64.encodeInverted("Az");
        byte[] inverted = Base64.decode(encoded, Base64.DEFAULT);
        assertArrayEquals(new byte[]{(byte) ~'A', (byte) ~'z'}, inverted);

        Context context = Robolectric.buildActivity(Activity.class).get();
        // The album flag is false until setShowed is called.
        assertFalse(AppHelper.getShow(context));
        AppHelper.setShowed(context);
        assertTrue(AppHelper.getShow(context));
    }
}
