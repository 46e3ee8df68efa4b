/*
 * Retrofit interface with one POST call that sends a prebuilt request body to the register
 * endpoint and parses the reply as a DeviceResponse.
 */
package com.dordeno.mobile.platform.device.api;

import io.reactivex.Observable;

import com.dordeno.mobile.platform.device.api.model.DeviceResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import okhttp3.RequestBody;

public interface DeviceApiService {
    @POST("/api/rest/dc/v2/register")
    Observable<DeviceResponse> registerDevice(@Body RequestBody requestBody);
}
