package app.ad.api.report;

import app.ad.api.config.ApiConfig;
import app.ad.api.model.ApiResponse;
import app.ad.api.model.CreatePreResult;
import app.ad.api.model.DasspResult;
import app.ad.api.model.DownloadTaskResult;
import app.ad.api.model.MisoperationResult;
import app.ad.api.model.RewardResult;

import h.a0.c;
import h.a0.o;
import h.d_2;

/**
 * Report endpoints for download tasks, rewards, notices and ad statistics; every call is a
 * form-encoded POST.
 */
@ApiConfig(releaseUrl = "https://release.example/", testUrl = "https://test.example/")
public interface AdReportApi {

    /**
     * Needs the smdid device field on top of bundle and city, unlike createPre.
     */
    @h.a0.e_2
    @o("Idlttw/create")
    d_2<ApiResponse<DownloadTaskResult>> createDownloadTask(@c("bundle") String bundle, @c("city") String city, @c("smdid") String smdid);

    @h.a0.e_2
    @o("Idlttw/createPre")
    d_2<ApiResponse<CreatePreResult>> queryCreateDownloadTaskFont(@c("bundle") String bundle, @c("city") String city);

    /**
     * The response is left untyped, with Object as its body type.
     */
    @h.a0.e_2
    @o("common/notice")
    d_2<Object> GetNoticeStyleText(@c("bundle") String bundle);

    /**
     * taskId and taskStatus go out as the form fields id and status.
     */
    @h.a0.e_2
    @o("Idlttw/doTask")
    d_2<ApiResponse<Object>> updataTaskStatus(@c("bundle") String bundle, @c("id") String taskId, @c("status") String taskStatus);

    @h.a0.e_2
    @o("Idlttw/reward")
    d_2<ApiResponse<RewardResult>> receiveRewardsTask(@c("bundle") String bundle, @c("id") String taskId);

    @h.a0.e_2
    @o("Idlttw/mwhd")
    d_2<ApiResponse<MisoperationResult>> getMisoperationResult(@c("bundle") String bundle, @c("city") String city, @c("adType") String adType);

    /**
     * appName is sent as bundle and appNameCode as smdid.
     */
    @h.a0.e_2
    @o("tzcase/lmpdks")
    d_2<DasspResult> getDasspAddks(@c("bundle") String appName, @c("smdid") String appNameCode);

    @h.a0.e_2
    @o("tzcase/lmpdal")
    d_2<DasspResult> getDasspDiadal(@c("bundle") String appName, @c("smdid") String appNameCode);


    /**
     * adDisplayType is the only int field; all the others are strings.
     */
    @h.a0.e_2
    @o("common/adReport")
    d_2<String> uploadAdReport(
            @c("adKey") String adKey,
            @c("adValue") String adValue,
            @c("source") String source,
            @c("siteSet") String siteSet,
            @c("trigger") String trigger,
            @c("type") String type,
            @c("bundle") String appBundle,
            @c("adDisplayType") int adDisplayType,
            @c("desc") String desc,
            @c("material") String material,
            @c("scheme") String adClk,
            @c("downloadUrl") String clickUrl,
            @c("h5Url") String h5Url,
            @c("adAppName") String appName,
            @c("adAppBundle") String appBundle1,
            @c("adAppVersion") String VersionName,
            @c("adAppCompany") String company,
            @c("uuid") String uuid
    );

    @h.a0.e_2
    @o("common/curStat")
    d_2<String> uploadCacheInfo(@c("uploadType") String appName,
                                @c("cur_aid") String cur_aid,
                                @c("cur_cache") String cur_cache,
                                @c("cur_loaded") String cur_loaded,
                                @c("ib") String channel,
                                @c("bundle") String bundle);
}
