package com.dordeno.mobile.platform.device.api;

import b.a.Observable;

import com.dordeno.mobile.platform.device.api.model.DeviceResponse;

import d.c.o;

import okhttp3.ab;

public interface DeviceApiService {
    /**
     * Must match the path DeviceApiProxy passes to getServiceInstance and buildRequestBody.
     */
    @o(a = "/api/rest/dc/v2/register")
    Observable<DeviceResponse> registerDevice(@d.c.a_2 ab requestBody);
}
