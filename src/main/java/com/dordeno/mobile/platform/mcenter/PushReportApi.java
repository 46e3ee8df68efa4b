/*
 * Retrofit service for the push-token report: one POST that sends the given RequestBody and parses
 * the reply into PushClientResponse.
 */
package com.dordeno.mobile.platform.mcenter;

import io.reactivex.Observable;

import com.dordeno.mobile.platform.mcenter.model.PushClientResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import okhttp3.RequestBody;

public interface PushReportApi {
    /**
     * This path must stay equal to the string MCenterApiProxy passes to HttpCore and
     * RequestBodyFactory.
     */
    @POST("api/rest/mc/push/reportToken/v2")
    Observable<PushClientResponse> reportToken(@Body RequestBody jsonBody);
}
