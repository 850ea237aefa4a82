/*
 * Declares Kotlin suspend endpoints in their Java form. Each method takes a Continuation as its
 * last parameter and returns Object, which is either the result or the coroutine suspension
 * marker. Two calls fetch status or configuration for a bundle. The other two upload string data
 * and return Unit, so their response bodies are not used. DefaultArgs fills in the bundle and a
 * timestamp in seconds when callers leave them out, selected by mask bits.
 */
package com.pelrizo.app.api;

import com.pelrizo.core.CustomApplication;
import com.pelrizo.task.model.ApiResponse;
import com.pelrizo.task.model.ServiceStatus;
import com.pelrizo.task.model.TzcaseInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import lib.common.core.network.BaseUrl;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@BaseUrl(testUrl = "https://service-test.example/", releaseUrl = "https://service.example/")
public interface RiskControlApi {

    @POST("common/sttyfw")
    @FormUrlEncoded
    Object fetchServiceStatus(
            @Field("bundle") String bundle,
            @Field("timestamp") long timestamp,
            Continuation<? super ApiResponse<ServiceStatus>> continuation);

    @POST("common/uwsc")
    @FormUrlEncoded
    Object uploadSecurityLog(
            @Field("timestamp") long timestamp,
            @Field("dataM") String data,
            Continuation<? super Unit> continuation);

    @POST("tzcase/deinfo")
    @FormUrlEncoded
    Object reportDeInfo(@Field("dataM") String data, Continuation<? super Unit> continuation);

    @POST("tzcase/twsc")
    @FormUrlEncoded
    Object fetchSupervisorConfig(@Field("bundle") String bundle, Continuation<? super ApiResponse<TzcaseInfo>> continuation);

    // Fills in the package name and the current time in seconds when those arguments are left out
    final class DefaultArgs {

        /**
         * Bit 1 replaces bundle with the package name, and bit 2 replaces timestamp with the
         * current time in seconds. For example, mask 3 fills both, and 12,345 ms becomes 12
         * through integer division. Mask 0 passes both through, and a non-null superMarker throws.
         */
        public static Object fetchServiceStatus(RiskControlApi riskControlApi, String bundle, long timestamp, Continuation continuation, int mask, Object superMarker) {
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: shutdownAppCheck");
            } else {
                if ((mask & 1) != 0) {
                    bundle = CustomApplication.getAppContext().getPackageName();
                }
                if ((mask & 2) != 0) {
                    timestamp = System.currentTimeMillis() / 1000;
                }
                return riskControlApi.fetchServiceStatus(bundle, timestamp, continuation);
            }
        }

        /**
         * Only bit 1 is read here: when it is set, bundle becomes the package name.
         */
        public static Object fetchSupervisorConfig(RiskControlApi riskControlApi, String bundle, Continuation continuation, int mask, Object superMarker) {
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadRiskControlSupervisorConfig");
            } else {
                if ((mask & 1) != 0) {
                    bundle = CustomApplication.getAppContext().getPackageName();
                }
                return riskControlApi.fetchSupervisorConfig(bundle, continuation);
            }
        }
    }
}
