package com.pelrizo.app.utils;

public final class Utils {
    public static final Utils instance = new Utils();

    private Utils() {
    }

    /**
     * The online videoClick switch: "1" turns the click on.
     */
    public boolean isVideoClickEnabled(String videoClick) {
        // Constant first, so a null switch gives false rather than throwing.
        return "1".equals(videoClick);
    }
}
