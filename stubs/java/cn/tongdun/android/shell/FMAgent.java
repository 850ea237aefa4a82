// Stand-in for the Tongdun device-fingerprint SDK (an outside risk service): init answers a black
// box for the partner through the callback on the main thread; onEvent returns the current one.
package cn.tongdun.android.shell;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class FMAgent {
    private static String blackBox = "";

    private FMAgent() {
    }

    public interface FMCallback {
        void onEvent(String blackBox);
    }

    public static void init(Context context, Builder builder) {
        String box = "td:" + builder.partner + ":" + UUID.randomUUID();
        new Handler(Looper.getMainLooper()).post(() -> {
            blackBox = box;
            if (builder.callback != null) builder.callback.onEvent(box);
        });
    }

    public static String onEvent(Context context) {
        return blackBox;
    }

    public static final class Builder {
        boolean production;
        String partner;
        FMCallback callback;

        public Builder production(boolean production) {
            this.production = production;
            return this;
        }

        public Builder partner(String partner) {
            this.partner = partner;
            return this;
        }

        public Builder callback(FMCallback callback) {
            this.callback = callback;
            return this;
        }
    }
}
