// Stand-in for the follow-task ad service (not rebuilt): each report is written to the log under
// "FollowTaskApi" and answered as accepted.
package ext.ad.task.follow.api;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FollowTaskApi {
    private FollowTaskApi() {
    }

    public static void taskDoInstalled(String taskId, Function1<? super Boolean, Unit> callback) {
        Log.i("FollowTaskApi", "installed " + taskId);
        callback.invoke(true);
    }

    public static void taskDoDownloaded(String taskId, Function1<? super Boolean, Unit> callback) {
        Log.i("FollowTaskApi", "downloaded " + taskId);
        callback.invoke(true);
    }
}
