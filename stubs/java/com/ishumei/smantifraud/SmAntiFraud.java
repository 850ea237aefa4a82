// Stand-in for the Shumei anti-fraud SDK (an outside risk service): create keeps the options and
// gives this install a device id; before create there is none.
package com.ishumei.smantifraud;

import android.content.Context;

import java.util.UUID;

public final class SmAntiFraud {
    private static String deviceId;

    private SmAntiFraud() {
    }

    public static void create(Context context, SmOption option) {
        if (deviceId == null) deviceId = "sm:" + option.organization + ":" + UUID.randomUUID();
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static final class SmOption {
        String organization;
        String appId;
        String publicKey;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }
    }
}
