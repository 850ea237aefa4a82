// Replacement for the Fetch2 download library: observes one download's changes.
package com.tonyodev.fetch2core;

public interface FetchObserver<T> {
    void onChanged(T data, Reason reason);
}
