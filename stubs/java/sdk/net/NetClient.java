// Replacement for the network SDK's client: Retrofit over OkHttp, built from a NetConfig. An API
// interface's base URL comes from its @BaseUrl (releaseUrl in environment 2, else testUrl), or
// from the system property "api.base.url" when it is set.
package sdk.net;

import androidx.core.content.ContextCompat;

import lib.common.core.network.BaseUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import sdk.net.config.NetConfigBuilder;

public final class NetClient {
    public static final String URL_PROPERTY = "api.base.url";
    private static NetConfigBuilder.NetConfig config;
    private static OkHttpClient client;

    private NetClient() {
    }

    public static void init(NetConfigBuilder.NetConfig netConfig) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        for (Interceptor interceptor : netConfig.interceptors) builder.addInterceptor(interceptor);
        for (NetPlugin plugin : netConfig.plugins) {
            for (Interceptor interceptor : plugin.interceptors()) builder.addInterceptor(interceptor);
        }
        for (Interceptor interceptor : netConfig.networkInterceptors) builder.addNetworkInterceptor(interceptor);
        client = builder.build();
        config = netConfig;
    }

    public static String baseUrl(Class<?> api, int environment) {
        String override = System.getProperty(URL_PROPERTY);
        if (override != null && !override.isEmpty()) return override;
        BaseUrl baseUrl = api.getAnnotation(BaseUrl.class);
        if (baseUrl == null) throw new IllegalArgumentException(api.getName() + " has no @BaseUrl");
        return environment == 2 ? baseUrl.releaseUrl() : baseUrl.testUrl();
    }

    public static <T> T create(Class<T> api) {
        if (config == null) throw new IllegalStateException("NetClient.init has not run");
        return new Retrofit.Builder()
                .baseUrl(baseUrl(api, config.environment))
                .client(client)
                .callbackExecutor(ContextCompat.getMainExecutor(config.context))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(config.gsonBuilder.create()))
                .build()
                .create(api);
    }
}
