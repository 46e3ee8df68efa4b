/*
 * Creates a fresh OkHttp client and Retrofit instance on every call, with Gson converting bodies
 * and RxJava 2 adapting call types.
 */
package com.dordeno.mobile.platform.httpcore;

import com.dordeno.mobile.platform.httpcore.a.HttpParams;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service for one platform call: the base URL is the domain the app's
 * HttpClientProvider gives for the request path, the client carries the provider's interceptors,
 * cache and call timeout.
 */
class ServiceCreator {

    <T> T createService(Class<T> service, String url, boolean openTrace) {
        HttpParams params = HttpCoreConfig.getInstance().getHttpClientProvider().getRequestParams(url);
        String domain = params.getDomain().getPlatformDomain();
        OkHttpClient.Builder client = new OkHttpClient.Builder().cache(params.getCache());
        // Provider interceptors are added in list order, so they run in that order, ahead of the
        // backend override.
        for (Interceptor interceptor : params.getInterceptorList()) {
            client.addInterceptor(interceptor);
        }
        // A null timeout leaves OkHttp's default call timeout, which is none.
        if (params.getCallTimeoutMills() != null) {
            client.callTimeout(params.getCallTimeoutMills(), TimeUnit.MILLISECONDS);
        }
        // It is added last, so host rewriting happens after the provider's interceptors have seen,
        // and possibly changed, the request.
        client.addInterceptor(new BackendOverride());
        return new Retrofit.Builder()
                .baseUrl(domain.endsWith("/") ? domain : domain + "/")
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
