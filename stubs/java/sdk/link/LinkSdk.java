// Stand-in for the deep-link SDK: init keeps the app id and reports ready; no link service is reached.
package sdk.link;

import android.content.Context;

public final class LinkSdk {
    private static final LinkSdk INSTANCE = new LinkSdk();
    private String appId;

    public interface InitCallback {
        void onReady();
    }

    public static LinkSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitCallback callback) {
        this.appId = appId;
        callback.onReady();
    }
}
