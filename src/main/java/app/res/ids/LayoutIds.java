package app.res.ids;

/**
 * 资源 ID 常量
 */
public final class LayoutIds {
    /**
     * Layout resource ID used by the host code.
     */
    public static final int layoutId;

    static {
        layoutId = 2131427378;
    }
}
