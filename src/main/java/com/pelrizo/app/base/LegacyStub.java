package com.pelrizo.app.base;

public class LegacyStub {

    // Always throws a NullPointerException
    public int getStatus() {
        throw null;
    }
}
