package com.pelrizo.support.utils.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNotEmpty(CharSequence text) {
        // Null and "" both give false, and whitespace counts as not empty.
        return text != null && text.length() > 0;
    }
}
