/*
 * Retrofit declarations for the main service. Each method is a form-encoded POST whose annotated
 * parameters become form fields, and returns a Call that the caller must enqueue or execute.
 * Feedback submission and listing, user binding, task reporting and a tick call all share the base
 * address pair given in BaseUrl.
 */
package com.pelrizo.app.api;

import com.pelrizo.task.model.ApiResponse;
import com.pelrizo.task.model.ApiResult;
import com.pelrizo.task.model.DataPayload;
import com.pelrizo.task.model.FeedbackPage;

import lib.common.core.network.BaseUrl;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.Map;

@BaseUrl(releaseUrl = "https://service.example/", testUrl = "https://service-test.example/")
public interface MainApi {

    @POST("common/info")
    @FormUrlEncoded
    Call<ApiResult> fetchCommonInfo(@Field("data") String data);

    @POST("user/bind")
    @FormUrlEncoded
    Call<ApiResult> bindUser(@Field("authCode") String code, @Field("bindType") String type, @Field("errMsg") String errMsg);

    @POST("wzcase/nssiplAlatp")
    @FormUrlEncoded
    Call<ApiResponse<DataPayload>> fetchNssiplData(@Field("bundle") String bundle, @Field("dataM") String data);

    @POST("wzcase/nriApp")
    @FormUrlEncoded
    Call<ApiResponse<String>> fetchNriApp(@Field("bundle") String bundle);

    @POST("wzcase/erppFinriRokptsA")
    @FormUrlEncoded
    Call<ApiResult> reportTaskApk(@Field("taskId") String taskId, @Field("apkUrl") String url);

    @POST("Feedback/submit")
    @FormUrlEncoded
    Call<ApiResult> submitFeedback(@Field("content") String content, @Field("images") String imageUrls);

    @POST("Feedback/getList")
    @FormUrlEncoded
    Call<ApiResponse<FeedbackPage>> fetchFeedbackList(@Field("pos") String pos);

    @POST("common/tick")
    @FormUrlEncoded
    Call<ApiResult> sendTick(@Field("bundle") String bundle, @FieldMap Map<String, String> map);

}
