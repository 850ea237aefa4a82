/*
 * Retrofit service declaring one form-encoded POST that sends a timestamp field and expects the
 * response body converted into a PageMaskModel.
 */
package app.ad.api;

import com.pelrizo.support.ad.business.model.PageMaskModel;

import app.ad.api.config.ApiConfig;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@ApiConfig(releaseUrl = "https://release.example/", testUrl = "https://test.example/")
public interface PageMaskApi {
    @FormUrlEncoded
    @POST("common/pageMask")
    Call<PageMaskModel> getPageMask(@Field("timestamp") String timestamp);
}
