package com.pelrizo.support.utils.utils;

import android.content.Context;
import android.content.res.Resources;

public final class DimensionUtils {
    private DimensionUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, giving 28 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Uses the system's display metrics, for callers without a context.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int px2dp(Context context, int px) {
        // Rounded the same way: 27 px at density 2.75 is about 9.8, giving 10 dp.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
