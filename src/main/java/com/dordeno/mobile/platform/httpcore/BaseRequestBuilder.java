/*
 * Builds the shared JSON header from three sources: the global HttpConfig, the per-path HttpParams
 * from the app's provider, and an optional CommonParam whose values win when it is enabled.
 */
package com.dordeno.mobile.platform.httpcore;

import com.dordeno.mobile.platform.httpcore.a.HttpConfig;
import com.dordeno.mobile.platform.httpcore.a.HttpParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON envelope every platform request body starts from: the call's path and method, the app
 * (key, product), language, region, time, and the caller ("user": device id, token, user id).
 * RequestBodyFactory adds the call's own fields under "content".
 */
public class BaseRequestBuilder {

    protected static JSONObject buildRequestJson(String url, String method, CommonParam commonParam) throws JSONException {
        HttpConfig config = HttpCore.getHttpConfig();
        // Params are fetched for this exact path, so different paths may carry different tokens,
        // regions or languages.
        HttpParams params = HttpCoreConfig.getInstance().getHttpClientProvider().getRequestParams(url);
        // An enabled CommonParam overrides only the app key, language and timestamp; the product
        // id, region and user block always come from config and params.
        boolean common = commonParam != null && commonParam.enabled;
        JSONObject json = new JSONObject();
        json.put("url", url);
        json.put("method", method);
        json.put("appKey", common ? commonParam.appKey : config.appKey);
        json.put("productId", config.productId);
        json.put("lang", common ? commonParam.language : params.getLanguage());
        json.put("country", params.getRegionCode());
        // A null timestamp in an enabled CommonParam falls back to the current time in
        // milliseconds, the same as when no CommonParam is given.
        json.put("timestamp", common && commonParam.timestamp != null ? commonParam.timestamp : System.currentTimeMillis());
        JSONObject user = new JSONObject();
        user.put("deviceId", params.getDeviceId());
        user.put("token", params.getToken());
        user.put("userId", params.getUserId());
        json.put("user", user);
        return json;
    }
}
