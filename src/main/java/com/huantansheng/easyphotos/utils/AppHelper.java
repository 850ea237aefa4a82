/*
 * Persists one boolean flag in a private preferences file. getShow returns false until setShowed
 * stores true.
 */
package com.huantansheng.easyphotos.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppHelper {

    static String NAME= "puzzle_pref";
    static String SPLASH_ERROR_ENABLE = "splash_error_enable";

    public static SharedPreferences getShare(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getShow(Context context) {
        return getShare(context).getBoolean(SPLASH_ERROR_ENABLE, false);
    }

    public static void setShowed(Context context) {
        // apply writes to disk asynchronously, but getShow in this process sees the new value at
        // once.
        getShare(context).edit().putBoolean(SPLASH_ERROR_ENABLE, true).apply();
    }
}
