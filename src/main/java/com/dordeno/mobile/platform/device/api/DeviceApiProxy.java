/*
 * Sends a device registration to the server and hands back the reply as an RxJava Observable.
 * register turns the DeviceRequest into JSON through Gson and then org.json, gets a
 * DeviceApiService from HttpCore for the register path, and wraps the JSON in a request body built
 * for that same path. A failure while preparing the call is logged and returned as an error
 * Observable rather than thrown, so callers only need to handle errors in the stream.
 */
package com.dordeno.mobile.platform.device.api;

import android.util.Log;

import io.reactivex.Observable;

import com.google.gson.Gson;
import com.dordeno.mobile.platform.device.api.model.DeviceResponse;
import com.dordeno.mobile.platform.device.model.DeviceRequest;
import com.dordeno.mobile.platform.httpcore.HttpCore;
import com.dordeno.mobile.platform.httpcore.RequestBodyFactory;
import com.velnonex.trace.Tracer;

import org.json.JSONObject;

public class DeviceApiProxy {

    public DeviceApiProxy() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(DeviceApiProxy.class, "<init>", "()V", currentTimeMillis);
    }

    public static Observable<DeviceResponse> register(DeviceRequest deviceRequest) {
        long currentTimeMillis = System.currentTimeMillis();
        Observable<DeviceResponse> observable;
        try {
            String content = new Gson().toJson(deviceRequest);
            JSONObject jsonObject = new JSONObject(content);
            DeviceApiService apiService = HttpCore.getServiceInstance(DeviceApiService.class, "/api/rest/dc/v2/register");
            // The path passed to HttpCore and RequestBodyFactory matches the @POST path in
            // DeviceApiService. subscribeOn(io) makes the request run on the IO scheduler once
            // someone subscribes.
            observable = apiService.registerDevice(RequestBodyFactory.buildRequestBody("/api/rest/dc/v2/register", jsonObject, false)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Log.e("DordeNoHttpCore", "DeviceApiProxy->e=" + e.getMessage(), e);
            // Only failures while preparing the call arrive here; network failures come later
            // through the returned Observable.
            observable = Observable.error(e);
        }
        Tracer.record(DeviceApiProxy.class, "deviceRegisterV2", "(LDeviceRequest;)LObservable;", currentTimeMillis);
        return observable;
    }
}
