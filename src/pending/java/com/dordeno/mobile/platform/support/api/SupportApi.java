package com.dordeno.mobile.platform.support.api;

import b.a.Observable;

import com.dordeno.mobile.platform.support.api.model.AppConfigResponse;

import d.c.Body;
import d.c.POST;

import okhttp3.RequestBody;

/**
 * The path here must match the one SupportApiProxy passes to HttpCore and RequestBodyFactory.
 */
public interface SupportApi {
    /**
     * 功效接口
     */
    @POST(a = "/api/rest/support/efficacy/queryEfficacy")
    Observable<AppConfigResponse> queryEfficacy(
            @Body RequestBody params);
}
