package com.dordeno.mobile.platform.oss;

import b.a.k;

import com.dordeno.mobile.platform.oss.model.OSSUploadResponse;

import d.c.o;

import okhttp3.ab;

/**
 * The same path string is repeated twice in OssApiProxy, so change all three together.
 */
public interface OssUploadApi {
    @o(a = "api/rest/oss/base/upload")
    k<OSSUploadResponse> upload(@d.c.a_2 ab requestBody);
}
