// The puzzle pieces' example (another version's UI, with no route in this app): hosts
// TemplateFragment in an activity and opens UserAgreementDialog, as a caller would, under
// Robolectric, and prints what shows.
// Run: mvn -B -q test -Dtest=PuzzleExample -Dsurefire.failIfNoSpecifiedTests=false
package com.kxqpt.tutu.example;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrizo.puzzle.R;
import com.pelrizo.puzzle.dialog.UserAgreementDialog;
import com.pelrizo.puzzle.fragment.TemplateFragment;
import com.pelrizo.puzzle.interfacebg.UserAgreementListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PuzzleExample {
    @Test
    public void host() {
        // setup() takes the activity through create, start and resume, so the fragment is added to
        // a running host.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's views exist for the lookups
        // below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TemplateFragment()).commitNow();
        // The fragment must have set the grid's adapter by the time commitNow returns, or
        // getItemCount below fails.
        RecyclerView grid = activity.findViewById(R.id.rcy);
        System.out.println("TemplateFragment: button \"" + ((TextView) activity.findViewById(R.id.btn_edit)).getText()
                + "\" and " + grid.getAdapter().getItemCount() + " puzzle templates");

        UserAgreementDialog dialog = new UserAgreementDialog(activity);
        dialog.setListener(new UserAgreementListener() {
            @Override
            public void ok() {
                System.out.println("UserAgreementDialog: agreed");
            }

            @Override
            public void cancel() {
                System.out.println("UserAgreementDialog: cancelled");
            }
        });
        dialog.show();
        // The dialog's views exist only after show(), so its texts are read here and not before.
        System.out.println("UserAgreementDialog: [" + text(dialog, R.id.tv_user) + "] [" + text(dialog, R.id.tv_privacy)
                + "] [" + text(dialog, R.id.tv_cancel) + "] [" + text(dialog, R.id.tv_ok) + "]");
        // Clicks the ok view as a user would, so the dialog's own handling of it runs under the
        // test.
        dialog.findViewById(R.id.tv_ok).performClick();
    }

    private static String text(UserAgreementDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
