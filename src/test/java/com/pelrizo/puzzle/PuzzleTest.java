package com.pelrizo.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrizo.puzzle.databinding.FragTemplateItemBinding;
import com.pelrizo.puzzle.dialog.UserAgreementDialog;
import com.pelrizo.puzzle.fragment.TemplateFragment;
import com.pelrizo.puzzle.interfacebg.UserAgreementListener;
import com.pelrizo.puzzle.photoeditor.EditImageActivity;
import com.pelrizo.puzzle.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Robolectric tests of the template screen, the user agreement dialog and the template item
 * binding.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {
    /**
     * commitNow attaches the fragment before this returns, so its views can be found at once by
     * the caller.
     */
    private static FragmentActivity host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TemplateFragment()).commitNow();
        return activity;
    }

    /**
     * Checks that the pending request is an image picker, answers it with RESULT_OK and the given
     * intent, then idles the main looper so the fragment handles the result before the caller
     * asserts.
     */
    private static void pick(FragmentActivity activity, Intent result) {
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editOpensThePickedImageInTheEditor() throws Exception {
        FragmentActivity activity = host();
        RecyclerView grid = activity.findViewById(R.id.rcy);
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        File photo = new File(activity.getCacheDir(), "photo.png");
        // The bytes go to the cache dir so Uri.fromFile gives a file URI the editor can open.
        Files.write(photo.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        activity.findViewById(R.id.btn_edit).performClick();
        pick(activity, new Intent().setData(Uri.fromFile(photo)));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), editor.getComponent().getClassName());
        // The picked URI travels as a string extra named "path", not as the intent data.
        assertEquals(Uri.fromFile(photo).toString(), editor.getStringExtra("path"));
        assertEquals(2, editor.getIntExtra("type", 0));
        // Starting the editor with that intent checks that it really loads the image, not only
        // that it was asked to.
        EditImageActivity edit = Robolectric.buildActivity(EditImageActivity.class, editor).setup().get();
        assertNotNull(edit.getImageView().getDrawable());
    }

    @Test
    public void templateClickStartsAPuzzleOfThePickedPhotos() {
        FragmentActivity activity = host();
        RecyclerView grid = activity.findViewById(R.id.rcy);
        // A RecyclerView creates no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition(3) gives null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent result = new Intent();
        // Two URIs in ClipData, as a multi-select picker returns them; both must reach the puzzle,
        // which the stub logs as a count.
        result.setClipData(new ClipData("photos", new String[]{"image/*"}, new ClipData.Item(Uri.parse("file:///a.png"))));
        result.getClipData().addItem(new ClipData.Item(Uri.parse("file:///b.png")));
        pick(activity, result);
        assertTrue(ShadowLog.getLogsForTag("EasyPhotos").get(0).msg.startsWith("puzzle of 2 photos"));
    }

    @Test
    public void consentDialogButtonsAndLinks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        UserAgreementDialog dialog = new UserAgreementDialog(activity);
        dialog.setListener(new UserAgreementListener() {
            @Override
            public void ok() {
                answers.add("ok");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        });
        dialog.show();
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        // Cancel reports to the listener but leaves the dialog showing; only ok dismisses it, so
        // the answers end as cancel, then ok.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_privacy).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("隐私政策", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("#ap"));
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("cancel", "ok"), answers);
        // Opening the privacy link showed no other dialog after this one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void bindingNamesTheMissingView() {
        // Not set up: inflating a binding needs only a context.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        FragTemplateItemBinding binding = FragTemplateItemBinding.inflate(LayoutInflater.from(activity));
        assertNotNull(binding.btnEdit);
        assertNotNull(binding.topbat);
        ConstraintLayout partial = new ConstraintLayout(activity);
        Button edit = new Button(activity);
        edit.setId(R.id.btn_edit);
        partial.addView(edit);
        // Only btn_edit is present; bind throws on the first required view it checks that is
        // missing.
        NullPointerException missing = org.junit.Assert.assertThrows(NullPointerException.class, () -> FragTemplateItemBinding.bind(partial));
        // The id is named with the app's package, not com.pelrizo.puzzle.
        assertEquals("Missing required view with ID: com.kxqpt.tutu:id/rcy", missing.getMessage());
    }
}
