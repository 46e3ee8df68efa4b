/*
 * Static entry points that send JSON payloads to the report endpoints of ReportApi. Each method
 * logs the call, gets a service instance from HttpCore keyed by the endpoint path, and wraps the
 * JSONObject with RequestBodyFactory using the same path. It then schedules the request on the
 * RxJava io scheduler. Exceptions thrown while building the call are logged and returned as an
 * error Observable, so callers handle every failure in onError rather than with try/catch.
 */
package com.dordeno.mobile.platform.report.api;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import com.dordeno.mobile.platform.httpcore.HttpCore;
import com.dordeno.mobile.platform.httpcore.RequestBodyFactory;
import com.dordeno.mobile.platform.report.api.model.ChangeLinkResponse;
import com.dordeno.mobile.platform.report.api.model.ReportSourceResponse;
import com.dordeno.mobile.platform.report.api.model.ReportThirdtResponse;
import com.dordeno.mobile.platform.report.api.model.ReportUACResponse;
import com.dordeno.mobile.platform.report.api.model.ReportVCMResponse;
import com.dordeno.mobile.platform.util.HttpLogger;

import org.json.JSONObject;

public class ReportApiRequests {

    /**
     * Holds no state; all members are static, so an instance is never needed.
     */
    public ReportApiRequests() {
    }

    /**
     * Prefix for log messages, the simple class name.
     */
    private static final String logTag = ReportApiRequests.class.getSimpleName();


    /**
     * vcm 归因数据回调接口
     */
    public static Observable<ReportVCMResponse> vcmDeepLink(JSONObject content) {
        // The whole payload is logged at debug level before sending.
        HttpLogger.debug("DordeNoHttpCore", logTag + "->api/rest/report/vcmdeeplink->content=" + content);
        Observable<ReportVCMResponse> serviceResponse;
        try {
            // The same path string goes to HttpCore, to RequestBodyFactory and, through the
            // annotation, to ReportApi; subscribeOn moves the request to the io scheduler, and
            // nothing is sent until a caller subscribes.
            serviceResponse = HttpCore.getServiceInstance(ReportApi.class, "api/rest/report/vcmdeeplink")
                    .vcmDeepLink(RequestBodyFactory.buildRequestBody("api/rest/report/vcmdeeplink", content, false))
                    .subscribeOn(Schedulers.io());
        } catch (Exception e) {
            HttpLogger.errorWithThrowable("DordeNoHttpCore", logTag + "->api/rest/report/vcmdeeplink->e=" + e.getMessage(), e);
            // Wraps a synchronous failure, e.g. from building the body, so the caller sees it as
            // an onError event.
            serviceResponse = Observable.error(e);
        }
        return serviceResponse;
    }

    public static Observable<ReportUACResponse> uacS2s(JSONObject content) {
        HttpLogger.debug("DordeNoHttpCore", logTag + "->api/rest/report/v3/uacs2s->content=" + content);
        Observable<ReportUACResponse> serviceResponse;
        try {
            // Built like vcmDeepLink, also passing false as the third argument of
            // buildRequestBody.
            serviceResponse = HttpCore.getServiceInstance(ReportApi.class, "api/rest/report/v3/uacs2s")
                    .uacS2s(RequestBodyFactory.buildRequestBody("api/rest/report/v3/uacs2s", content, false))
                    .subscribeOn(Schedulers.io());
        } catch (Exception e) {
            HttpLogger.errorWithThrowable("DordeNoHttpCore", logTag + "->api/rest/report/v3/uacs2s->e=" + e.getMessage(), e);
            serviceResponse = Observable.error(e);
        }
        return serviceResponse;
    }

    /**
     * 第三方链接上报接口
     */
    public static Observable<ReportThirdtResponse> thirdLinkRecord(JSONObject content) {
        HttpLogger.debug("DordeNoHttpCore", logTag + "->api/rest/report/link/record->content=" + content);
        Observable<ReportThirdtResponse> serviceResponse;
        try {
            // Same pattern with the link record path and the false flag.
            serviceResponse = HttpCore.getServiceInstance(ReportApi.class, "api/rest/report/link/record")
                    .thirdLinkRecord(RequestBodyFactory.buildRequestBody("api/rest/report/link/record", content, false))
                    .subscribeOn(Schedulers.io());
        } catch (Exception e) {
            HttpLogger.errorWithThrowable("DordeNoHttpCore", logTag + "->api/rest/report/link/record->e=" + e.getMessage(), e);
            serviceResponse = Observable.error(e);
        }
        return serviceResponse;
    }

    public static Observable<ReportSourceResponse> sourceReport(JSONObject content) {
        HttpLogger.debug("DordeNoHttpCore", logTag + "->api/rest/report/sourcereport->content=" + content);
        Observable<ReportSourceResponse> serviceResponse;
        try {
            // Unlike the three calls above, this uses the two-argument buildRequestBody overload.
            serviceResponse = HttpCore.getServiceInstance(ReportApi.class, "api/rest/report/sourcereport")
                    .sourceReport(RequestBodyFactory.buildRequestBody("api/rest/report/sourcereport", content))
                    .subscribeOn(Schedulers.io());
        } catch (Exception e) {
            HttpLogger.errorWithThrowable("DordeNoHttpCore", logTag + "->api/rest/report/sourcereport->e=" + e.getMessage(), e);
            serviceResponse = Observable.error(e);
        }
        return serviceResponse;
    }

    /**
     * 发送请求去获取数据
     */
    public static Observable<ChangeLinkResponse> changeDeepLink(JSONObject content) {
        // Only the method name is logged here; unlike the other methods, the payload is not.
        HttpLogger.debug("DordeNoHttpCore", "[changeDeepLink]");
        Observable<ChangeLinkResponse> serviceResponse;
        try {
            // Keeps the leading slash of ReportApi's changeDeepLink path for both the service
            // lookup and the body.
            serviceResponse = HttpCore.getServiceInstance(ReportApi.class, "/api/rest/report/change/deeplink")
                    .changeDeepLink(RequestBodyFactory.buildRequestBody("/api/rest/report/change/deeplink", content))
                    .subscribeOn(Schedulers.io());
        } catch (Exception e) {
            // The log carries only the method tag; the exception message travels in the throwable.
            HttpLogger.errorWithThrowable("DordeNoHttpCore", "[changeDeepLink]", e);
            serviceResponse = Observable.error(e);
        }
        return serviceResponse;
    }
}
