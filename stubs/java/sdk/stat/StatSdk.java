// Stand-in for the statistics SDK: it keeps its options; no statistics service is reached.
package sdk.stat;

import android.content.Context;
import android.util.Log;

public final class StatSdk {
    private static Options options;

    private StatSdk() {
    }

    public interface Options {
        boolean isProduction();
    }

    public static void init(Context context, Options statOptions) {
        options = statOptions;
        Log.i("StatSdk", "init production=" + statOptions.isProduction());
    }
}
