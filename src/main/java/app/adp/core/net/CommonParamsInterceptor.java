/*
 * Adds a set of device and app fields to outgoing POST form requests, decided per host. The
 * constructor reads most values once, from ApiClient.context and Build, so they stay fixed for the
 * interceptor's lifetime. The OAID, app channel and ApiClient.extraParams are read again on each
 * call. intercept first settles two flags, either from the HostConfigs entry for the request host
 * or from request headers. Only then does it build a new form body that copies the original fields
 * and appends the extra ones.
 */
package app.adp.core.net;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;

import com.pelrizo.support.utils.utils.ChannelUtils;
import com.pelrizo.support.utils.utils.LogUtils;
import com.pelrizo.support.utils.utils.StringUtils;
import com.pelrizo.support.utils.utils.UdidProvider;

import app.adp.core.net.options.ClientOptions;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class CommonParamsInterceptor implements Interceptor {

    private final String appVersion;
    private final String openUdid;
    private final String appName;
    private final String systemVersion;
    private final String model;
    private final String deviceBrand;
    private final String packageName;
    private final String extB;
    private final String oiid;
    private final String androidId;

    @SuppressLint("HardwareIds")
    protected CommonParamsInterceptor(ClientOptions clientOptions){
        // ApiClient.context must already be set before this interceptor is constructed, since
        // nearly every field here is read from it.
        appVersion = ChannelUtils.getVersionName(ApiClient.context);
        openUdid = UdidProvider.getInstance(ApiClient.context).getUdid().toString();
        appName = AppNameUtils.getAppName(ApiClient.context);
        systemVersion = Build.VERSION.RELEASE;
        model = Build.MODEL;
        deviceBrand = Build.BRAND;
        packageName = ApiClient.context.getPackageName();
        extB = ChannelUtils.getExtB(ApiClient.context);
        oiid = OiidUtils.toOiid(ChannelUtils.getOiidSource(ApiClient.context));
        androidId = Settings.Secure.getString(ApiClient.context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        boolean needSysParam;
        int signMethod;
        // A host listed in HostConfigs overrides the headers entirely; the needSystemParam and
        // signMethod headers are consulted only for hosts with no entry.
        HostConfig signConfig = HostConfigs.configs.get(originalRequest.url().host());
        if (signConfig == null) {
            // Only the exact header value "1" turns system parameters on; a missing header or any
            // other value leaves them off.
            needSysParam = "1".equals(originalRequest.header("needSystemParam"));
            String parameterValue = originalRequest.header("signMethod");
            if (parameterValue == null)
                parameterValue = "-1";
            // A missing header becomes "-1". A non-numeric value such as "abc" throws, is logged
            // and also ends at -1, so both cases mean no signing method.
            try {
                signMethod = Integer.parseInt(parameterValue);
            } catch (Exception e){
                LogUtils.error(e);
                signMethod = -1;
            }
        }else {
            needSysParam = signConfig.isNeedSystemParam();
            signMethod = signConfig.getSignMethod();
        }
        // With system params off and signMethod -1, the request passes through untouched.
        // signMethod plays no other part in this method, so any other value only leads to the
        // rebuild below.
        if (!needSysParam && signMethod == -1)
            return chain.proceed(originalRequest);
        HttpUrl.Builder builder = originalRequest.url().newBuilder();
        String oaid = ChannelUtils.getOaid(ApiClient.context);
        FormBody formBody = null;
        // The builder is built without changes, so the URL sent equals the original one.
        HttpUrl url = builder.build();
        // Only POST requests whose body is a FormBody are rewritten; other methods or body types
        // keep their original body.
        if (needSysParam && "POST".equals(originalRequest.method())) {
            RequestBody body = originalRequest.body();
            if (body instanceof FormBody) {
                FormBody originalForm = (FormBody) body;
                FormBody.Builder formBuilder = new FormBody.Builder();
                // Original fields are copied first, in their order. FormBody.Builder accepts
                // repeated names, so a field the caller already sent, such as _bundle, would
                // appear twice.
                for (int index = 0; index < originalForm.size(); index++) {
                    formBuilder.add(originalForm.name(index), originalForm.value(index));
                }
                if (StringUtils.isNotEmpty(packageName)) {
                    formBuilder.add("_bundle", packageName);
                }
                if (StringUtils.isNotEmpty(oaid)) {
                    formBuilder.add("_oaid", oaid);
                }
                if (StringUtils.isNotEmpty(oiid)) {
                    formBuilder.add("_oiid", oiid);
                }
                if (StringUtils.isNotEmpty(appVersion)) {
                    formBuilder.add("_appVersion", appVersion);
                }
                if (StringUtils.isNotEmpty(openUdid)) {
                    formBuilder.add("_openUDID", openUdid);
                }
                String appChannel = ChannelUtils.getAppChannel(ApiClient.context);
                if (StringUtils.isNotEmpty(appChannel)) {
                    formBuilder.add("_appChannel", appChannel);
                }
                // _os is the one field added unconditionally; every other built-in field is
                // skipped when empty.
                formBuilder.add("_os", "Android");
                if (StringUtils.isNotEmpty(appName)) {
                    formBuilder.add("_appName", appName);
                }
                if (StringUtils.isNotEmpty(systemVersion)) {
                    formBuilder.add("_systemVersion", systemVersion);
                }
                if (StringUtils.isNotEmpty(deviceBrand)) {
                    formBuilder.add("_deviceBrand", deviceBrand);
                }
                if (StringUtils.isNotEmpty(model)) {
                    formBuilder.add("_model", model);
                }
                if (StringUtils.isNotEmpty(androidId)) {
                    formBuilder.add("_androidId", androidId);
                }
                if (StringUtils.isNotEmpty(extB)) {
                    formBuilder.add("_extb", extB);
                }
                // Extra params are appended after the built-in fields, and entries with an empty
                // key or an empty value are dropped.
                HashMap<String, String> extraParams = ApiClient.extraParams;
                if (extraParams != null && !extraParams.isEmpty()) {
                    for (Map.Entry<String, String> entry : ApiClient.extraParams.entrySet()) {
                        if (StringUtils.isNotEmpty(entry.getKey()) && StringUtils.isNotEmpty(entry.getValue()))
                            formBuilder.add(entry.getKey(), entry.getValue());
                    }
                }
                formBody = formBuilder.build();
            }
        }
        Request.Builder requestBuilder = originalRequest.newBuilder();
        requestBuilder.url(url);
        // When formBody is null, the rebuilt request keeps the original method and body.
        if (formBody != null)
            requestBuilder.post(formBody);
        return chain.proceed(requestBuilder.build());
    }
}
