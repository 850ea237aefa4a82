/*
 * Set in a static block, so they aren't inlined as constants.
 */
package app.res.ids.layout;

/**
 * 资源 ID 常量
 */
public final class StyleIds {
    public static final int styleA;
    public static final int styleB;

    static {
        styleA = 2131427381;
        styleB = 2131427382;
    }
}
