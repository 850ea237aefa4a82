package com.pelrizo.support.utils.utils;

import android.app.Activity;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    /**
     * A finishing activity counts as destroyed, so late replies leave it alone.
     */
    public static boolean isDestroyed(Activity activity) {
        // Null also counts as destroyed, so callers need no separate null check.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
