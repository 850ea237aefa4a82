package app.adp.core.net;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.core.content.ContextCompat;

import com.pelrizo.core.CustomApplication;

import java.util.HashMap;

import app.adp.core.net.options.ClientOptions;
import lib.common.core.network.BaseUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit clients of the app's APIs. Every call passes CommonParamsInterceptor, then
 * SignatureInterceptor.
 */
public final class ApiClient {
    /**
     * Set, it points every API base URL at one host (the backend replacement); unset, the
     * interface's @BaseUrl decides.
     */
    public static final String URL_PROPERTY = "api.base.url";

    @SuppressLint("StaticFieldLeak")
    public static Context context;
    public static HashMap<String, String> extraParams = new HashMap<>();
    private static OkHttpClient client;

    private ApiClient() {
    }

    public static void init(Context appContext, ClientOptions options) {
        // The application context is kept, not the one passed, so this static field never holds an
        // activity.
        context = appContext.getApplicationContext();
        // The host table is replaced, not merged, so a second init drops hosts the new options
        // lack.
        HostConfigs.configs.clear();
        HostConfigs.configs.putAll(options.getHostConfigs());
        // Added in this order, the common params are already on the request when
        // SignatureInterceptor sees it.
        client = new OkHttpClient.Builder()
                .addInterceptor(new CommonParamsInterceptor(options))
                .addInterceptor(new SignatureInterceptor())
                .build();
    }

    /**
     * The release URL in production (environment 2), the test URL otherwise.
     */
    public static String baseUrl(Class<?> api) {
        String override = System.getProperty(URL_PROPERTY);
        // An empty property counts as unset.
        if (override != null && !override.isEmpty()) {
            return override;
        }
        // Every API interface must carry @BaseUrl; without it this is null and the next line
        // fails.
        BaseUrl baseUrl = api.getAnnotation(BaseUrl.class);
        return CustomApplication.environment == 2 ? baseUrl.releaseUrl() : baseUrl.testUrl();
    }

    public static <T> T create(Class<T> api) {
        // init must run first, as the client and context come from it. Scalars is added before
        // Gson, so Call<String> bodies stay raw text and Gson parses the other types.
        return new Retrofit.Builder()
                .baseUrl(baseUrl(api))
                .client(client)
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(api);
    }
}
