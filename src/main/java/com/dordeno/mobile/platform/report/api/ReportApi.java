/*
 * Retrofit interface declaring five POST report endpoints; each sends a prebuilt RequestBody and
 * returns an RxJava Observable of the parsed response, with instances created through HttpCore by
 * ReportApiRequests.
 */
package com.dordeno.mobile.platform.report.api;

import io.reactivex.Observable;

import com.dordeno.mobile.platform.report.api.model.ChangeLinkResponse;
import com.dordeno.mobile.platform.report.api.model.ReportSourceResponse;
import com.dordeno.mobile.platform.report.api.model.ReportThirdtResponse;
import com.dordeno.mobile.platform.report.api.model.ReportUACResponse;
import com.dordeno.mobile.platform.report.api.model.ReportVCMResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import okhttp3.RequestBody;

public interface ReportApi {
    @POST("api/rest/report/vcmdeeplink")
    Observable<ReportVCMResponse> vcmDeepLink(@Body RequestBody body);

    @POST("api/rest/report/v3/uacs2s")
    Observable<ReportUACResponse> uacS2s(@Body RequestBody body);

    @POST("api/rest/report/link/record")
    Observable<ReportThirdtResponse> thirdLinkRecord(@Body RequestBody body);

    @POST("api/rest/report/sourcereport")
    Observable<ReportSourceResponse> sourceReport(@Body RequestBody body);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, not relative to a
     * path in the base URL.
     */
    @POST("/api/rest/report/change/deeplink")
    Observable<ChangeLinkResponse> changeDeepLink(@Body RequestBody body);

}
