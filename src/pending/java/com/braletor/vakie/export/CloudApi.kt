/*
 * Retrofit service on absolute URLs: createVideo posts a JSON body and returns an ApiResponse
 * holding a String, and getVideo fetches a ProjectMine by sessionId with caching turned off.
 */
package com.braletor.vakie.export

import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.ProjectMine
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface CloudApi {
    @POST("https://render.host.example/api/engine/v2/makeVideo")
    @Headers("Content-Type: application/json", "Accept: application/json")
    fun createVideo(@Body body: RequestBody): Single<ApiResponse<String>>

    @GET("https://video.host.example/api/video/get")
    @Headers("Cache-Control: no-cache")
    fun getVideo(@Query("sessionId") sessionId: String): Single<ApiResponse<ProjectMine>>
}
