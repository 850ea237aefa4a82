// Replacement for the Fetch2 download library: its configuration.
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2okhttp.OkHttpDownloader;

public final class FetchConfiguration {
    final Context context;
    final int concurrentLimit;
    final OkHttpDownloader downloader;

    private FetchConfiguration(Builder builder) {
        context = builder.context;
        concurrentLimit = builder.concurrentLimit;
        downloader = builder.downloader;
    }

    public static final class Builder {
        private final Context context;
        private int concurrentLimit = 1;
        private OkHttpDownloader downloader;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            concurrentLimit = limit;
            return this;
        }

        public Builder setHttpDownloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public FetchConfiguration build() {
            // With no downloader set, this stub falls back to OkHttp, while Fetch2 would use its
            // HttpURLConnection downloader.
            if (downloader == null) downloader = new OkHttpDownloader(new okhttp3.OkHttpClient());
            return new FetchConfiguration(this);
        }
    }
}
