/*
 * Builds the call that fetches an OSS upload token. It wraps the JSON content in a request body
 * for the "api/rest/oss/base/upload" path and sends it through the OssUploadApi service obtained
 * from HttpCore. subscribeOn places the subscription, and with it the request, on the io
 * scheduler.
 */
package com.dordeno.mobile.platform.oss;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import com.dordeno.mobile.platform.httpcore.HttpCore;
import com.dordeno.mobile.platform.httpcore.RequestBodyFactory;
import com.dordeno.mobile.platform.oss.model.OSSUploadResponse;
import com.velnonex.trace.Tracer;

import org.json.JSONObject;

public class OssApiProxy {

    public OssApiProxy() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(OssApiProxy.class, "<init>", "()V", currentTimeMillis);
    }

    /**
     * Exceptions while building the call are logged and passed to Observable.error(e), whose result is
     * returned, so this method does not throw them.
     */
    public static Observable<OSSUploadResponse> getOssToken(JSONObject content) {
        long currentTimeMillis = System.currentTimeMillis();
        Observable<OSSUploadResponse> observable;
        // content must be non-null, because toString runs before the try. A null argument
        // therefore throws NullPointerException instead of becoming an error Observable.
        Log.d("DordeNoHttpCore", "OSSApiProxy->getOSSToken->content=" + content.toString());
        try {
            // The same path string is given both to HttpCore and to the body builder, and it
            // matches the @POST path declared in OssUploadApi.
            observable = HttpCore.getServiceInstance(OssUploadApi.class, "api/rest/oss/base/upload")
                    .upload(RequestBodyFactory.buildRequestBody("api/rest/oss/base/upload", content))
                    .subscribeOn(Schedulers.io());
        } catch (Exception e) {
            Log.e("DordeNoHttpCore", String.valueOf(e.getMessage()));
            observable = Observable.error(e);
        }
        Tracer.record(OssApiProxy.class, "getOSSToken", "(LJSONObject;)LObservable;", currentTimeMillis);
        return observable;
    }
}
