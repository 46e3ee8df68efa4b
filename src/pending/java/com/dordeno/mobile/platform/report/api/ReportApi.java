package com.dordeno.mobile.platform.report.api;

import b.a.Observable;

import com.dordeno.mobile.platform.report.api.model.ChangeLinkResponse;
import com.dordeno.mobile.platform.report.api.model.ReportSourceResponse;
import com.dordeno.mobile.platform.report.api.model.ReportThirdtResponse;
import com.dordeno.mobile.platform.report.api.model.ReportUACResponse;
import com.dordeno.mobile.platform.report.api.model.ReportVCMResponse;

import d.c.a_2;
import d.c.o;

import okhttp3.ab;

/**
 * Each path here must equal the string that the matching ReportApiRequests method passes to
 * getServiceInstance and buildRequestBody.
 */
public interface ReportApi {
    @o(a = "api/rest/report/vcmdeeplink")
    Observable<ReportVCMResponse> vcmDeepLink(@a_2 ab body);

    @o(a = "api/rest/report/v3/uacs2s")
    Observable<ReportUACResponse> uacS2s(@a_2 ab body);

    @o(a = "api/rest/report/link/record")
    Observable<ReportThirdtResponse> thirdLinkRecord(@a_2 ab body);

    @o(a = "api/rest/report/sourcereport")
    Observable<ReportSourceResponse> sourceReport(@a_2 ab body);

    /**
     * The leading slash is repeated in ReportApiRequests, so change both together.
     */
    @o(a = "/api/rest/report/change/deeplink")
    Observable<ChangeLinkResponse> changeDeepLink(@a_2 ab body);

}
