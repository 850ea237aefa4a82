package com.pelrizo.support.utils.utils;

import android.app.Activity;
import android.view.View;

public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    /**
     * Dark status bar icons on a light bar when light is true.
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; the other system UI flags are kept.
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
