package com.dordeno.mobile.platform.iap;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

/**
 * You can implement this interface to catch all code error from http response.
 */
public interface ResponseErrorHandler {
    /**
     * @return true if this error has been handled
     */
    boolean handleError(BaseResponse resp);
}
