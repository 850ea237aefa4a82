/*
 * Adds a seconds timestamp to each request's query string. For POST form requests it also replaces
 * the whole body with two fields: the timestamp, and a dcne value made by passing a JSON copy of
 * the form through Vlog.i. Hosts with a HostConfigs entry whose encryption flag is off pass
 * through untouched; hosts without an entry are processed.
 */
package app.adp.core.net;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.b.a.Vlog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelrizo.support.utils.utils.LogUtils;
import com.pelrizo.support.utils.utils.StringUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class SignatureInterceptor implements Interceptor {

    private final Gson gson = new Gson();


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        HostConfig signConfig = HostConfigs.configs.get(originalRequest.url().host());
        if (signConfig != null && !signConfig.isEncryptEnabled())
            return chain.proceed(originalRequest);
        HttpUrl.Builder urlBuilder = originalRequest.url().newBuilder();
        // Seconds come from integer division, e.g. 12345678 ms gives "12345". The same value goes
        // into the query, the JSON and the form.
        final String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        urlBuilder.addQueryParameter("timestamp", timestamp);
        HttpUrl url = urlBuilder.build();
        FormBody body = null;
        if ("POST".equals(originalRequest.method())) {
            JsonObject object = new JsonObject();
            RequestBody requestBody = originalRequest.body();
            if (requestBody instanceof FormBody) {
                FormBody formBody = (FormBody) requestBody;
                FormBody.Builder builder = new FormBody.Builder();
                int size = formBody.size();
                // The size guard keeps the do-while from reading index 0 of an empty form. An
                // incoming timestamp field is skipped so the fresh one added afterwards wins. For
                // repeated names, JsonObject keeps the last value.
                if (size > 0) {
                    int index = 0;
                    do {
                        if (!TextUtils.equals(formBody.name(index), "timestamp"))
                        object.addProperty(formBody.name(index), formBody.value(index));
                        index++;
                    } while (index < size);
                }
                object.addProperty("timestamp", timestamp);
                if (StringUtils.isNotEmpty(timestamp))
                    builder.add("timestamp", timestamp);
                // None of the original fields are copied into builder, so the outgoing form holds
                // only timestamp and dcne.
                String value = gson.toJson(object);
                // all form fields are sent encrypted in a single "dcne" field
                String dcne = Vlog.i(ApiClient.context, value);
                builder.add("dcne", dcne);
                if (LogUtils.isEnabled()) {
                    Log.i("ADP-NET", " \n请求: \n" + "url:" + originalRequest.url() + "\n" + "dcne:" + object);
                }
                body = builder.build();
            }
        }
        Request.Builder requestBuilder = originalRequest.newBuilder();
        requestBuilder.url(url);
        if (body != null)
            requestBuilder.post(body);
        return chain.proceed(requestBuilder.build());
    }
}
