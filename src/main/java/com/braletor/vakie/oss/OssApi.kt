/*
 * Declares a Retrofit GET that fetches upload credentials for a file name and optional config id,
 * returned as a Single of ApiResponse.
 */
package com.braletor.vakie.oss

import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.OssUploadConfig
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface OssApi {
    @GET("https://upload.example/api/third/oss/getUploadToken")
    fun getUploadToken(
        @Query("fileName") fileName: String,
        @Query("configId") configId: Long?
    ): Single<ApiResponse<OssUploadConfig>>
}
