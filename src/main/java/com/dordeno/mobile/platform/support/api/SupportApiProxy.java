/*
 * Builds the efficacy query body from region, language and channel, sends it through SupportApi,
 * and returns an Observable whose request runs on the IO scheduler when subscribed.
 */
package com.dordeno.mobile.platform.support.api;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import com.dordeno.mobile.platform.httpcore.HttpCore;
import com.dordeno.mobile.platform.httpcore.RequestBodyFactory;
import com.dordeno.mobile.platform.support.api.model.AppConfigResponse;

import org.json.JSONObject;

public class SupportApiProxy {

    public static Observable<AppConfigResponse> appConfig(
            String regionCode,
            String lang,
            boolean googleChannel) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("country", regionCode);
            jsonObject.put("lang", lang);
            // userType is 1 for the Google channel and 2 otherwise.
            jsonObject.put("userType", googleChannel ? 1 : 2);

            SupportApi service = HttpCore.getServiceInstance(SupportApi.class,
                    "/api/rest/support/efficacy/queryEfficacy");
            return service.queryEfficacy(RequestBodyFactory.buildRequestBody("/api/rest/support/efficacy/queryEfficacy",
                    jsonObject))
                    .subscribeOn(Schedulers.io());
        } catch (Exception e) {
            // Any exception while building the JSON, service or body is logged and returned as an
            // error Observable, so callers see failure in the stream instead of a thrown
            // exception.
            Log.e("DordeNoHttpCore", "SupportApiProxy->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }
}
