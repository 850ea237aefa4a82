package com.pelrizo.support.utils.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The device's UUID: made once from the Android id (a random one when there is none) and kept in
 * SharedPreferences.
 */
public final class UuidFactory {
    /**
     * Set once per process; a later call with a different context still returns the first
     * instance.
     */
    private static UuidFactory instance;
    private final UUID uuid;

    private UuidFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        String kept = prefs.getString("uuid", null);
        if (kept != null) {
            uuid = UUID.fromString(kept);
        } else {
            String androidId = ChannelUtils.getOiidSource(context);
            // An empty id or this one listed value gets a random UUID. Any other id always maps to
            // the same name-based UUID.
            uuid = androidId.isEmpty() || "9774d56d682e549c".equals(androidId)
                    ? UUID.randomUUID() : UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
            // Stored on first creation, so a random fallback stays the same on later launches.
            prefs.edit().putString("uuid", uuid.toString()).apply();
        }
    }

    public static synchronized UuidFactory getInstance(Context context) {
        if (instance == null) {
            // Holds the application context, not an activity, because the instance lives as long
            // as the process.
            instance = new UuidFactory(context.getApplicationContext());
        }
        return instance;
    }

    public UUID getUuid() {
        return uuid;
    }
}
