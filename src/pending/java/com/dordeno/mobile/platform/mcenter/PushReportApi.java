package com.dordeno.mobile.platform.mcenter;

import b.a.k;

import com.dordeno.mobile.platform.mcenter.model.PushClientResponse;

import d.c.o;

import okhttp3.ab;

public interface PushReportApi {
    /**
     * The same path string is used by MCenterApiProxy for the service lookup and the request body.
     */
    @o(a = "api/rest/mc/push/reportToken/v2")
    k<PushClientResponse> reportToken(@d.c.a_2 ab jsonBody);
}
