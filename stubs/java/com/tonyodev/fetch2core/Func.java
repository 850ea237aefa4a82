// Replacement for the Fetch2 download library (not served by any registry): a result callback.
package com.tonyodev.fetch2core;

public interface Func<R> {
    void call(R result);
}
