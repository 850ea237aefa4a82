// Replacement for the Fetch2 download library: a download's state; progress is a percentage, -1
// while the size is unknown.
package com.tonyodev.fetch2;

public final class Download {
    private final Request request;
    private final int progress;

    Download(Request request, int progress) {
        this.request = request;
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
