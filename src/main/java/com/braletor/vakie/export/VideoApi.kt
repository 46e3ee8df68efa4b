/*
 * Declares the Retrofit endpoints for submitting a video render job and fetching its result.
 */
package com.braletor.vakie.export

import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.ProjectMineBean
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface VideoApi {

    /**
     * An absolute URL here overrides the client's base URL; the JSON body comes from
     * VideoSubmitter.
     */
    @POST("https://gpu.vendor.example/api/engine/v2/makeVideo")
    @Headers("Content-Type: application/json", "Accept: application/json")
    fun createVideo(@Body requestBody: RequestBody): Single<ApiResponse<String>>

    /**
     * The no-cache header keeps each status fetch from being answered from a cache.
     */
    @GET("https://xcx.vendor.example/api/video/get")
    @Headers("Cache-Control: no-cache")
    fun fetchVideo(@Query("sessionId") sessionId: String): Single<ApiResponse<ProjectMineBean>>
}
