package com.pelrizo.support.utils.utils;

import android.content.Context;

import java.util.UUID;

/**
 * The open UDID is the device's UUID from UuidFactory.
 */
public final class UdidProvider {
    private final Context context;

    private UdidProvider(Context context) {
        this.context = context;
    }

    public static UdidProvider getInstance(Context context) {
        // Makes a new provider on each call, so a stable id depends on UuidFactory.
        return new UdidProvider(context);
    }

    public UUID getUdid() {
        return UuidFactory.getInstance(context).getUuid();
    }
}
