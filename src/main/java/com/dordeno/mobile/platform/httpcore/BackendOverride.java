/*
 * OkHttp interceptor that rewrites the scheme, host and port of each request to those of a
 * configured base URL, keeping the path, query, method and body.
 */
package com.dordeno.mobile.platform.httpcore;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one setting that points every server host the code names at the local back-end stand-in:
 * the system property "vakie.backend" (for example http://127.0.0.1:8080). Each HTTP client the
 * code builds carries this interceptor; with the property unset the requests keep their own hosts.
 */
public class BackendOverride implements Interceptor {
    public static final String PROPERTY = "vakie.backend";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The property is read on every request, so a change takes effect on the next call without
        // rebuilding any client.
        String backend = System.getProperty(PROPERTY);
        if (backend == null || backend.isEmpty()) {
            return chain.proceed(request);
        }
        // HttpUrl.get throws IllegalArgumentException when the value is not a valid http or https
        // URL.
        HttpUrl to = HttpUrl.get(backend);
        HttpUrl url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
