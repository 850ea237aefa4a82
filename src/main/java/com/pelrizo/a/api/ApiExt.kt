package com.pelrizo.a.api

import com.pelrizo.core.CustomApplication
import com.pelrizo.task.model.ApiResponse
import com.pelrizo.task.model.AppConfig
import lib.common.core.network.BaseUrl
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** AppConfigApi.fetchAppTpk in Kotlin: the launch config, for this package by default. */
@BaseUrl(testUrl = "https://service-test.example/", releaseUrl = "https://service.example/")
interface ApiExt {
    @POST("app/tpk")
    @FormUrlEncoded
    fun getAppConfig(
        @Field("bundle") bundle: String = CustomApplication.getAppContext().packageName,
    ): Call<ApiResponse<AppConfig>>
}
