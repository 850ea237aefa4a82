// Stand-in for the SDK loader that loads the bundled SDK plug-ins; there are none to load here.
package sdk.core;

import android.content.Context;
import android.util.Log;

public final class SdkLoader {
    private final Context context;

    private SdkLoader(Context context) {
        this.context = context;
    }

    public static SdkLoader with(Context context) {
        return new SdkLoader(context);
    }

    public void load() {
        Log.i("SdkLoader", "load " + context.getPackageName());
    }
}
