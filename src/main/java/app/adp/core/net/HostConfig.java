package app.adp.core.net;

/**
 * How requests to one host are treated: system params added, sign method (-1 = none) and the
 * encoded form.
 */
public final class HostConfig {
    /**
     * All fields are final, so a HostConfig cannot change once it is in HostConfigs.
     */
    private final boolean needSystemParam;
    /**
     * -1 means no signature; other values choose the method.
     */
    private final int signMethod;
    private final boolean encryptEnabled;

    public HostConfig(boolean needSystemParam, int signMethod, boolean encryptEnabled) {
        this.needSystemParam = needSystemParam;
        this.signMethod = signMethod;
        this.encryptEnabled = encryptEnabled;
    }

    public boolean isNeedSystemParam() {
        return needSystemParam;
    }

    public int getSignMethod() {
        return signMethod;
    }

    public boolean isEncryptEnabled() {
        return encryptEnabled;
    }
}
