/*
 * Builds JSON request bodies for the commerce endpoints, calls them through IapApi, and routes
 * every response through generateErrorSingle. That wrapper shows each response, and each HTTP
 * failure, to the registered ResponseErrorHandlers before delivering it on the Android main
 * thread. If building a request fails, the exception comes back as an error Single instead of
 * being thrown, and the handlers never see it. The overloads without bkHost and common pass nulls
 * to the fuller ones.
 */
package com.dordeno.mobile.platform.iap;

import android.text.TextUtils;

import io.reactivex.Single;

import com.google.gson.Gson;
import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.dordeno.mobile.platform.httpcore.CommonParam;
import com.dordeno.mobile.platform.httpcore.HttpCore;
import com.dordeno.mobile.platform.httpcore.RequestBodyFactory;
import com.dordeno.mobile.platform.iap.model.ConsumableReq;
import com.dordeno.mobile.platform.iap.model.ConsumableResp;
import com.dordeno.mobile.platform.iap.model.ModelResp;
import com.dordeno.mobile.platform.iap.model.OrderReportReq;
import com.dordeno.mobile.platform.iap.model.OrderReportResp;
import com.dordeno.mobile.platform.iap.model.OrderVipPerform;
import com.dordeno.mobile.platform.iap.model.VipPerformResp;
import com.dordeno.mobile.platform.iap.model.VipQueryResp;
import com.dordeno.mobile.platform.util.HttpLogger;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class IapApiProxy {

    /**
     * Shared by all calls and read by notifyErrorHandlers each time any wrapped response or HTTP
     * failure arrives.
     */
    private static Map<String, ResponseErrorHandler> errorHandlers = new HashMap<>(4);

    static void notifyErrorHandlers(BaseResponse response) {
        // Every non-null handler is called in map order; its boolean result is ignored, so one
        // handler reporting the error as handled does not stop the rest.
        for (ResponseErrorHandler h : errorHandlers.values()) {
            if (h == null) continue;
            h.handleError(response);
        }
    }

    public static Single<VipQueryResp> queryUserVip(String token) {

        try {
            JSONObject paramJO = new JSONObject();
            paramJO.put("token", token);
            // The inner chain already observes on the main thread, so the handlers for this call
            // run there too.
            return generateErrorSingle(HttpCore.getServiceInstance(IapApi.class, "api/rest/commerce/integrate/vip/query")
                    .queryVip(
                            RequestBodyFactory.buildRequestBody("api/rest/commerce/integrate/vip/query", paramJO)
                    ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()));
        } catch (Exception e) {
            HttpLogger.errorWithThrowable("DordeNoHttpCore", "query_user_vip->e=" + e.getMessage(), e);
            // Errors from building the JSON or the body end up here, before any request is made.
            return Single.error(e);
        }
    }

    /**
     * Notify server to perform vip op.
     */
    public static Single<VipPerformResp> performVip(OrderVipPerform op) {
        try {
            String json = new Gson().toJson(op);
            JSONObject paramJO = new JSONObject(json);
            RequestBody requestBody;
            // TextUtils.isEmpty treats null and "" alike, so a null token selects the body built
            // without user data.
            if (!TextUtils.isEmpty(op.token)) {
                requestBody = RequestBodyFactory.buildRequestBody("/api/rest/commerce/integrate/vip/perform", paramJO);
            } else {
                requestBody = RequestBodyFactory.buildRequestBodyWithoutUser("/api/rest/commerce/integrate/vip/perform", paramJO);
            }
            // There is no subscribeOn here, but generateErrorSingle subscribes on io and the
            // wrapper subscribes this Single synchronously, so the request still starts off the
            // main thread.
            return generateErrorSingle(HttpCore.getServiceInstance(IapApi.class, "/api/rest/commerce/integrate/vip/perform")
                    .performVip(
                            requestBody
                    ));
        } catch (Exception e) {
            return Single.error(e);
        }

    }

    public static Single<OrderReportResp> reportOrder(OrderReportReq req) {
        try {
            String json = new Gson().toJson(req);
            JSONObject paramJO = new JSONObject(json);
            return generateErrorSingle(HttpCore.getServiceInstance(IapApi.class, "/api/rest/commerce/integrate/order/report")
                    .reportOrder(
                            RequestBodyFactory.buildRequestBody("/api/rest/commerce/integrate/order/report", paramJO)
                    ));
        } catch (Exception e) {
            return Single.error(e);
        }

    }

    public static Single<ConsumableResp> consumablePerform(ConsumableReq req) {
        return consumablePerform(null, null, req);
    }

    public static Single<ConsumableResp> consumablePerform(String bkHost, CommonParam common, ConsumableReq req) {
        try {
            String json = new Gson().toJson(req);
            JSONObject paramJO = new JSONObject(json);
            IapApi iapApi = HttpCore.getServiceInstance(IapApi.class, "/api/rest/commerce/integrate/consumable/perform");
            // A null common is passed through unchanged when the short overload is used.
            RequestBody requestBody = RequestBodyFactory.buildRequestBody("/api/rest/commerce/integrate/consumable/perform", paramJO, common);
            Single<ConsumableResp> response;
            if(!TextUtils.isEmpty(bkHost)) {
                // bkHost is prefixed verbatim to the path, so it must be a full scheme-and-host
                // prefix; the Retrofit base URL is then ignored.
                response =  iapApi.consumablePerformAt(bkHost+"/api/rest/commerce/integrate/consumable/perform", requestBody);
            } else {
                response =  iapApi.consumablePerform(requestBody);
            }
            return generateErrorSingle(response.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()));
        } catch (Exception e) {
            return Single.error(e);
        }
    }

    public static Single<ModelResp> queryUserModel(String linkKey, String token, Integer slaveEnv) {
        return queryUserModel(null, null, linkKey, token, slaveEnv);
    }

    public static Single<ModelResp> queryUserModel(String bkHost, CommonParam common, String linkKey, String token, Integer slaveEnv) {
        try {
            JSONObject object = new JSONObject();
            // linkKey and type are sent only when non-null, while token is always put; with
            // org.json, putting a null value removes the key, so a null token simply leaves
            // "token" out.
            if (linkKey != null) {
                object.put("linkKey", linkKey);
            }
            if (slaveEnv != null) {
                object.put("type", slaveEnv);
            }
            object.put("token", token);
            IapApi iapApi = HttpCore.getServiceInstance(IapApi.class, "/api/rest/commerce/integrate/template/rights/query");
            RequestBody requestBody =  RequestBodyFactory.buildRequestBody("/api/rest/commerce/integrate/template/rights/query", object, common);
            Single<ModelResp> response;
            if(!TextUtils.isEmpty(bkHost)) {
                response = iapApi.queryRightsAt(bkHost+"/api/rest/commerce/integrate/template/rights/query", requestBody);
            } else {
                response = iapApi.queryTemplateRights(requestBody);
            }
            // Unlike consumablePerform, nothing here observes on the main thread, so the error
            // handlers run on a background thread; only the final result is moved to main by
            // generateErrorSingle.
            return generateErrorSingle(response.subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        } catch (Exception e) {
            HttpLogger.errorWithThrowable("DordeNoHttpCore", "query_user_coin->e=" + e.getMessage(), e);
            return Single.error(e);
        }
    }

    private static <T extends BaseResponse> Single<T> generateErrorSingle(Single<T> single) {
        // Each subscription re-subscribes the source through a new ErrorWrappingObserver. The
        // subscribeOn nearest the source decides where the request starts. The handlers run on
        // whatever thread the inner Single emits on, and only the final emission is switched to
        // the main thread.
        return Single.create(new ErrorWrappingSubscribe(single))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
