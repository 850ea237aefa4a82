// Stand-in for the download SDK's manager: it keeps the configuration it is given.
package sdk.download;

public final class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private DownloadConfig config;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void init(DownloadConfig downloadConfig) {
        config = downloadConfig;
    }
}
