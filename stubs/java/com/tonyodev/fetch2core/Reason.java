// Replacement for the Fetch2 download library: why an observer is told of a change.
package com.tonyodev.fetch2core;

public enum Reason {
    DOWNLOAD_QUEUED, DOWNLOAD_PROGRESS_CHANGED, DOWNLOAD_COMPLETED, DOWNLOAD_ERROR
}
