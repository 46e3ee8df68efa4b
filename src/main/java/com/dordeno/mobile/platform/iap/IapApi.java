/*
 * Declares the Retrofit endpoints of the commerce service; each one posts a prepared request body
 * and yields one typed response as an RxJava Single.
 */
package com.dordeno.mobile.platform.iap;

import io.reactivex.Single;

import com.dordeno.mobile.platform.iap.model.ConsumableResp;
import com.dordeno.mobile.platform.iap.model.ModelResp;
import com.dordeno.mobile.platform.iap.model.OrderReportResp;
import com.dordeno.mobile.platform.iap.model.VipPerformResp;
import com.dordeno.mobile.platform.iap.model.VipQueryResp;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface IapApi {

    /**
     * Without a leading slash, Retrofit resolves this path against the base URL's path; the paths
     * below, which start with a slash, resolve from the host root.
     */
    @POST(value = "api/rest/commerce/integrate/vip/query")
    Single<VipQueryResp> queryVip(@Body RequestBody body);

    @POST("/api/rest/commerce/integrate/vip/perform")
    Single<VipPerformResp> performVip(@Body RequestBody body);

    @POST( "/api/rest/commerce/integrate/consumable/perform")
    Single<ConsumableResp> consumablePerform(@Body RequestBody body);

    @POST("/api/rest/commerce/integrate/order/report")
    Single<OrderReportResp> reportOrder(@Body RequestBody body);

    @POST("/api/rest/commerce/integrate/template/rights/query")
    Single<ModelResp> queryTemplateRights(@Body RequestBody body);

    @POST
    Single<ModelResp> queryRightsAt(@Url String url, @Body RequestBody body);

    @POST
    Single<ConsumableResp> consumablePerformAt(@Url String url, @Body RequestBody body);
}
