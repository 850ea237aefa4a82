// Stand-in for the download SDK's configuration (app key).
package sdk.download;

import android.content.Context;

public final class DownloadConfig {
    public final Context context;
    public final String appKey;

    private DownloadConfig(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public static final class Builder {
        private final Context context;
        private String appKey;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public DownloadConfig build() {
            return new DownloadConfig(context, appKey);
        }
    }
}
