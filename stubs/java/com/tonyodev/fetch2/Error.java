// Replacement for the Fetch2 download library: why a request failed.
package com.tonyodev.fetch2;

public enum Error {
    REQUEST_ALREADY_EXIST, REQUEST_FAILED
}
