/*
 * Declares the Retrofit endpoint that POSTs a prebuilt request body to the efficacy query path and
 * emits the parsed AppConfigResponse as an Observable.
 */
package com.dordeno.mobile.platform.support.api;

import io.reactivex.Observable;

import com.dordeno.mobile.platform.support.api.model.AppConfigResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import okhttp3.RequestBody;

public interface SupportApi {
    /**
     * 功效接口
     */
    @POST("/api/rest/support/efficacy/queryEfficacy")
    Observable<AppConfigResponse> queryEfficacy(
            @Body RequestBody params);
}
