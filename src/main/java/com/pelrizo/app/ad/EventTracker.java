package com.pelrizo.app.ad;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Analytics events, sent through the UMeng agent.
 */
public final class EventTracker {
    private EventTracker() {
    }

    public static void onEvent(Context context, String eventId, String value) {
        MobclickAgent.onEvent(context, eventId, value);
    }

    /**
     * track and trackEvent pass the same arguments to onEvent; all three end in
     * MobclickAgent.onEvent.
     */
    public static void track(Context context, String eventId, String value) {
        onEvent(context, eventId, value);
    }

    public static void trackEvent(Context context, String eventId, String value) {
        onEvent(context, eventId, value);
    }
}
