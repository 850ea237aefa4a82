package app.adp.core.online.api;

import lib.common.core.network.BaseUrl;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Answers {"code":0,"data":{"config":"<Vlog-encoded JSON>"}} for one config window.
 */
@BaseUrl(testUrl = "https://service-test.example/", releaseUrl = "https://service.example/")
public interface ConfigService {
    /**
     * key names the window whose config is asked for. The answer arrives as raw text through the
     * scalars converter.
     */
    @POST("common/config")
    @FormUrlEncoded
    Call<String> getConfig(@Field("key") String key);
}
