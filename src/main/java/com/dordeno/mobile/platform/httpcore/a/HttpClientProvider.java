/*
 * A single lookup keyed by request path; ServiceCreator and BaseRequestBuilder ask it again for
 * every request they build.
 */
package com.dordeno.mobile.platform.httpcore.a;

/**
 * Supplied by the app (HttpCore.setHttpClientProvider): the per-call parameters (domain, device id,
 * language, region, interceptors, cache, timeout) for the request path given.
 */
public interface HttpClientProvider {
    HttpParams getRequestParams(String url);
}
