// Stand-in for the follow-task service's download states, as the strings a task's status holds.
package ext.ad.task.follow.api.download;

public enum DownloadState {
    PREPA_DOWNLOAD("prepa_download"),
    DOWNLOAD_END("download_end"),
    INSTALL_END("install_end");

    private final String state;

    DownloadState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
