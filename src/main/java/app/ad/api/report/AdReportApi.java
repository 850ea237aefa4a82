/*
 * Retrofit service for the ad backend, where each method declares one form-encoded POST whose
 * @Field parameters become body fields under the given keys. Each method returns a Call, and
 * nothing is sent until the caller executes or enqueues it. The task endpoints wrap their payload
 * in ApiResponse, the two uploads expect a plain String and the notice call an untyped Object. The
 * Retrofit instance must therefore have converters for all of these as well as the model types.
 */
package app.ad.api.report;

import app.ad.api.config.ApiConfig;
import app.ad.api.model.ApiResponse;
import app.ad.api.model.CreatePreResult;
import app.ad.api.model.DasspResult;
import app.ad.api.model.DownloadTaskResult;
import app.ad.api.model.MisoperationResult;
import app.ad.api.model.RewardResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Paths below have no leading slash, so Retrofit resolves them relative to the path of whichever
 * base URL it is built with.
 */
@ApiConfig(releaseUrl = "https://release.example/", testUrl = "https://test.example/")
public interface AdReportApi {

    @FormUrlEncoded
    @POST("Idlttw/create")
    Call<ApiResponse<DownloadTaskResult>> createDownloadTask(@Field("bundle") String bundle, @Field("city") String city, @Field("smdid") String smdid);

    @FormUrlEncoded
    @POST("Idlttw/createPre")
    Call<ApiResponse<CreatePreResult>> queryCreateDownloadTaskFont(@Field("bundle") String bundle, @Field("city") String city);

    @FormUrlEncoded
    @POST("common/notice")
    Call<Object> getNoticeStyleText(@Field("bundle") String bundle);

    @FormUrlEncoded
    @POST("Idlttw/doTask")
    Call<ApiResponse<Object>> updateTaskStatus(@Field("bundle") String bundle, @Field("id") String taskId, @Field("status") String taskStatus);

    @FormUrlEncoded
    @POST("Idlttw/reward")
    Call<ApiResponse<RewardResult>> receiveRewardsTask(@Field("bundle") String bundle, @Field("id") String taskId);

    @FormUrlEncoded
    @POST("Idlttw/mwhd")
    Call<ApiResponse<MisoperationResult>> getMisoperationResult(@Field("bundle") String bundle, @Field("city") String city, @Field("adType") String adType);

    @FormUrlEncoded
    @POST("tzcase/lmpdks")
    Call<DasspResult> getDasspAddks(@Field("bundle") String appName, @Field("smdid") String appNameCode);

    @FormUrlEncoded
    @POST("tzcase/lmpdal")
    Call<DasspResult> getDasspDiadal(@Field("bundle") String appName, @Field("smdid") String appNameCode);


    @FormUrlEncoded
    @POST("common/adReport")
    Call<String> uploadAdReport(
            @Field("adKey") String adKey,
            @Field("adValue") String adValue,
            @Field("source") String source,
            @Field("siteSet") String siteSet,
            @Field("trigger") String trigger,
            @Field("type") String type,
            @Field("bundle") String appBundle,
            @Field("adDisplayType") int adDisplayType,
            @Field("desc") String desc,
            @Field("material") String material,
            @Field("scheme") String scheme,
            @Field("downloadUrl") String downloadUrl,
            @Field("h5Url") String h5Url,
            @Field("adAppName") String adAppName,
            @Field("adAppBundle") String adAppBundle,
            @Field("adAppVersion") String adAppVersion,
            @Field("adAppCompany") String adAppCompany,
            @Field("uuid") String uuid
    );

    @FormUrlEncoded
    @POST("common/curStat")
    Call<String> uploadCacheInfo(@Field("uploadType") String uploadType,
                                @Field("cur_aid") String cur_aid,
                                @Field("cur_cache") String cur_cache,
                                @Field("cur_loaded") String cur_loaded,
                                @Field("ib") String channel,
                                @Field("bundle") String bundle);
}
