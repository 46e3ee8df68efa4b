/*
 * Builds the push-token report request. reportToken gets a PushReportApi service from HttpCore for
 * the report path, wraps the JSON into a request body with RequestBodyFactory, and returns the
 * resulting Observable with a retry predicate that always declines. Failures while building the
 * call are returned as an error Observable. reportToken is static, so no instance is needed, and
 * the constructor only records a trace.
 */
package com.dordeno.mobile.platform.mcenter;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;

import com.dordeno.mobile.platform.httpcore.HttpCore;
import com.dordeno.mobile.platform.httpcore.RequestBodyFactory;
import com.dordeno.mobile.platform.mcenter.model.PushClientResponse;
import com.velnonex.trace.Tracer;

import org.json.JSONObject;

public class MCenterApiProxy {
    public MCenterApiProxy() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(MCenterApiProxy.class, "<init>", "()V", currentTimeMillis);
    }

    /**
     * Sends the push token JSON to the report endpoint. An exception while building the call is
     * wrapped with Observable.error and returned, not thrown. jsonObject must be non-null, because toString
     * runs before the try.
     */
    public static Observable<PushClientResponse> reportToken(JSONObject jsonObject) {
        long currentTimeMillis = System.currentTimeMillis();
        Observable<PushClientResponse> observable = null;
        // Logs the full JSON content at debug level before the request is built.
        Log.d("DordeNoHttpCore", "MCenterApiProxy->reportToken->content=" + jsonObject.toString());
        try {
            // The same path string keys both the service lookup and the body factory, and it must
            // match the @POST path in PushReportApi.
            observable = HttpCore.getServiceInstance(PushReportApi.class, "api/rest/mc/push/reportToken/v2").reportToken(RequestBodyFactory.buildRequestBody("api/rest/mc/push/reportToken/v2", jsonObject)).retry(new Predicate<Throwable>() {
                {
                    // This instance initializer of the anonymous predicate runs once per
                    // reportToken call and traces the predicate's construction.
                    long initTimeMillis = System.currentTimeMillis();
                    Tracer.logTiming(getClass(), "<init>", "()V", initTimeMillis);
                }

                // Returning false makes retry pass every error straight to the subscriber, so a
                // single failed attempt ends the stream.
                @Override
                public boolean test(Throwable t) {
                    long testTimeMillis = System.currentTimeMillis();
                    // never retry
                    Tracer.logTiming(getClass(), "test", "(LThrowable;)Z", testTimeMillis);
                    return false;
                }
            });
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null", so Log.e always
            // gets a string.
            Log.e("DordeNoHttpCore", String.valueOf(e.getMessage()));
            observable = Observable.error(e);
        }
        // Tracing runs on both the normal path and the caught-exception path.
        Tracer.logTiming(MCenterApiProxy.class, "reportToken", "(LJSONObject;)LObservable;", currentTimeMillis);
        return observable;
    }
}
