// Replacement for the task SDK's start reporter: posts the app start (bundle and channel) to the
// backend's "sdk/start" and answers ok when the reply's code is 0, on the main thread. Its host
// follows NetClient's rule, so the "api.base.url" setting points it at the backend replacement.
package sdk.task.report;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.gson.JsonObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import lib.common.core.network.BaseUrl;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import sdk.net.NetClient;

public final class StartReporter {
    private StartReporter() {
    }

    @BaseUrl(testUrl = "https://sdk-test.example/", releaseUrl = "https://sdk.example/")
    interface StartApi {
        @POST("sdk/start")
        @FormUrlEncoded
        Call<JsonObject> reportStart(@Field("bundle") String bundle, @Field("channel") String channel);
    }

    public static void reportStart(Activity activity, Function1<Boolean, Unit> callback) {
        String channel = "";
        try {
            Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) channel = String.valueOf(metaData.get("CHANNEL"));
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        NetClient.create(StartApi.class).reportStart(activity.getPackageName(), channel).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject body = response.body();
                callback.invoke(body != null && body.has("code") && body.get("code").getAsInt() == 0);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.invoke(false);
            }
        });
    }
}
