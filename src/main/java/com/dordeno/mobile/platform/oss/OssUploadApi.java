/*
 * Retrofit service declaration that posts a prepared request body to the OSS upload path and emits
 * the parsed OSSUploadResponse.
 */
package com.dordeno.mobile.platform.oss;

import io.reactivex.Observable;

import com.dordeno.mobile.platform.oss.model.OSSUploadResponse;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OssUploadApi {
    @POST("api/rest/oss/base/upload")
    Observable<OSSUploadResponse> upload(@Body RequestBody requestBody);
}
