/*
 * Retrofit declarations for two form-encoded POST calls that send a bundle name and return wrapped
 * results. The base address comes from the test and release pair given in BaseUrl. DefaultArgs
 * lets callers omit the bundle by passing a bit mask.
 */
package com.pelrizo.app.api;

import com.pelrizo.core.CustomApplication;
import com.pelrizo.task.model.ApiResponse;
import com.pelrizo.task.model.AppConfig;

import lib.common.core.network.BaseUrl;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@BaseUrl(testUrl = "https://service-test.example/", releaseUrl = "https://service.example/")
public interface AppConfigApi {

    @POST("oss/sts")
    @FormUrlEncoded
    Call<ApiResponse<String>> fetchOssSts(@Field("bundle") String bundle);

    @POST("app/tpk")
    @FormUrlEncoded
    Call<ApiResponse<AppConfig>> fetchAppTpk(@Field("bundle") String bundle);

    // Fills in the app's package name when the bundle argument is left out
    final class DefaultArgs {

        /**
         * When bit 1 of mask is set, the passed bundle is ignored and replaced by the package
         * name; mask 0 passes it through. A non-null superMarker throws instead of calling
         * through.
         */
        public static Call fetchAppTpk(AppConfigApi appConfigApi, String bundle, int mask, Object superMarker) {
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAppBaseConfig");
            } else {
                if ((mask & 1) != 0) {
                    bundle = CustomApplication.getAppContext().getPackageName();
                }
                return appConfigApi.fetchAppTpk(bundle);
            }
        }
    }
}
