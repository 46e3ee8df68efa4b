/*
 * Links an inner Single to the emitter of an outer Single built by ErrorWrappingSubscribe, and
 * shows each result to IapApiProxy's error handlers before passing it on. A success goes to the
 * handlers as is. An HTTP failure is first turned into a BaseResponse that carries its status code
 * and message. Every error, HTTP or not, then reaches the emitter.
 */
package com.dordeno.mobile.platform.iap;

import io.reactivex.SingleEmitter;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

import retrofit2.HttpException;

class ErrorWrappingObserver extends io.reactivex.observers.DisposableSingleObserver {

    final ErrorWrappingSubscribe outer;
    final SingleEmitter emitter;

    ErrorWrappingObserver(ErrorWrappingSubscribe outer, SingleEmitter emitter) {
        this.outer = outer;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(Object t) {
        // The cast relies on the inner Single emitting BaseResponse subtypes, as
        // generateErrorSingle's bound requires; any other value would throw ClassCastException
        // here.
        handleSuccess((BaseResponse) t);
    }

    void handleSuccess(BaseResponse resp) {
        // The handlers run for every success, whatever its code, and they run before downstream
        // subscribers see the response.
        IapApiProxy.notifyErrorHandlers(resp);
        emitter.onSuccess(resp);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            HttpException http = (HttpException) e;
            // The response is built only for the handlers; the emitter still gets the original
            // exception.
            BaseResponse resp = new BaseResponse();
            resp.code = http.code();
            resp.message = http.message();
            IapApiProxy.notifyErrorHandlers(resp);
        }
        emitter.onError(e);
    }
}
