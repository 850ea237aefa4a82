package com.pelrizo.app.api

import com.pelrizo.core.CustomApplication
import com.pelrizo.task.model.ApiResponse
import com.pelrizo.task.model.ServiceStatus
import com.pelrizo.task.model.TzcaseInfo
import lib.common.core.network.BaseUrl
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** RiskControlApi as Kotlin's suspend calls. */
@BaseUrl(testUrl = "https://service-test.example/", releaseUrl = "https://service.example/")
interface ApiWzr {
    /**
     * bundle defaults to this package, read on each call.
     */
    @POST("common/sttyfw")
    @FormUrlEncoded
    suspend fun fetchServiceStatus(
        @Field("bundle") bundle: String = CustomApplication.getAppContext().packageName,
        @Field("timestamp") timestamp: Long = System.currentTimeMillis() / 1000,
    ): ApiResponse<ServiceStatus>

    @POST("common/uwsc")
    @FormUrlEncoded
    suspend fun uploadSecurityLog(@Field("timestamp") timestamp: Long, @Field("dataM") data: String)

    @POST("tzcase/deinfo")
    @FormUrlEncoded
    suspend fun reportDeInfo(@Field("dataM") data: String)

    @POST("tzcase/twsc")
    @FormUrlEncoded
    suspend fun fetchSupervisorConfig(
        @Field("bundle") bundle: String = CustomApplication.getAppContext().packageName,
    ): ApiResponse<TzcaseInfo>
}
