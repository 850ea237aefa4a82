package com.kxqpt.tutu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kxqpt.tutu.server.BackendServer;
import com.pelrizo.update.CommonDialogFragment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.adp.core.net.ApiClient;

/** The backend replacement shared by the tests, and waiting with the main looper idled. */
public final class TestSupport {
    private static BackendServer server;

    private TestSupport() {
    }

    /** Started once; each call clears earlier answers and requests and points the app at it. */
    public static BackendServer server() {
        try {
            // Started once per JVM and reused by every test after that.
            if (server == null) server = BackendServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.reset();
        // Set on every call because a test may point the property at an unreachable host.
        System.setProperty(ApiClient.URL_PROPERTY, server.url());
        return server;
    }

    public static void waitUntil(String what, BooleanSupplier condition) {
        // At most 300 rounds of 10 ms, about 3 s. Each round idles the main looper so posted
        // callbacks can run.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Checked once more so a failure names the condition that never became true.
        assertTrue(what, condition.getAsBoolean());
    }

    /** Sets a static field, for singletons that outlive one test in Robolectric's sandbox. */
    public static void setStatic(Class<?> type, String field, Object value) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts key/value pairs into the app's online config window, as a fetch would. */
    public static void onlineConfig(String... keyValues) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            // Arguments go key, value. An odd count throws, and the error is wrapped as
            // IllegalStateException below.
            for (int i = 0; i < keyValues.length; i += 2) json.put(keyValues[i], keyValues[i + 1]);
            app.adp.core.online.ConfigStore store = new app.adp.core.online.ConfigStore(com.pelrizo.core.CustomApplication.getApp());
            store.saveConfig(json, "kxqpttutu");
            java.lang.reflect.Field f = app.adp.core.online.ConfigManager.class.getDeclaredField("store");
            f.setAccessible(true);
            // Swaps in the manager's store so reads see these values at once, without a fetch.
            f.set(app.adp.core.online.ConfigManager.getInstance(), store);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static CommonDialogFragment commonDialog(FragmentActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(CommonDialogFragment.class.getCanonicalName());
        // Null until the dialog's view exists, so waitUntil can poll for a shown dialog.
        return fragment != null && fragment.getView() != null ? (CommonDialogFragment) fragment : null;
    }

    public static void click(Fragment fragment, int id) {
        View view = fragment.requireView().findViewById(id);
        view.performClick();
        // Idles so work posted by the click runs before the caller asserts.
        idle();
    }
}
