// The README's start: runs the backend replacement, then launches the app under Robolectric as a
// phone's launcher would (the manifest's MAIN/LAUNCHER intent) and prints what the screen shows.
// Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package com.kxqpt.tutu.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kxqpt.tutu.R;
import com.kxqpt.tutu.server.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.adp.core.net.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Starts once before the tests. Its URL goes into the property ApiClient.baseUrl reads, so
        // the app's API calls reach this server.
        server = BackendServer.start();
        System.setProperty(ApiClient.URL_PROPERTY, server.url());
        System.out.println("Backend replacement at " + server.url());
    }

    @AfterClass
    public static void stopBackend() {
        server.close();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This is the manifest's MAIN/LAUNCHER activity. With none declared it is null and the
        // next line fails.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // The cast needs the launcher to be a FragmentActivity, since its dialogs are read through
        // the support fragment manager.
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the main looper's queued tasks, so work posted during launch, such as showing a
        // dialog, is done before the fragments are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Launched " + activity.getClass().getName());
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only dialog fragments with a view are printed. A dialog not yet shown has none.
            if (!(fragment instanceof DialogFragment) || fragment.getView() == null) continue;
            System.out.println("Dialog: " + text(fragment, R.id.privacy_title));
            System.out.println(text(fragment, R.id.privacy_content));
            System.out.println("Buttons: [" + text(fragment, R.id.privacy_disagree) + "] [" + text(fragment, R.id.privacy_agree) + "]");
        }
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }
}
