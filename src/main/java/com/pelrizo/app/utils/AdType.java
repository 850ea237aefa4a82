package com.pelrizo.app.utils;

/**
 * The ad slots AdManager fills.
 */
public enum AdType {
    BANNER, INFO, BOTTOM
}
