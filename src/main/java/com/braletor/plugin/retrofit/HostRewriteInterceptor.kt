/*
 * Rewrites the host of outgoing OkHttp requests addressed to any of three known hosts, choosing
 * the new host from the device's zone code, then passes the request down the chain. Requests to
 * any other host go through unchanged.
 */
package com.braletor.plugin.retrofit

import com.braletor.vakie.utils.CountryUtils
import com.braletor.vakie.utils.ApplicationHolder
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HostRewriteInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (request.url().host() == "upload.host-a.example" || request.url().host() == "media.host-a.example" ||
            request.url().host() == "backend.host-b.example"
        ) {
            // Pick the API host by the zone code of the device
            request = when (CountryUtils.getZoneCode(ApplicationHolder.getApplication())) {
                // Zone codes 5, 7 and every unlisted code map to the same host; only 6 selects the
                // west host, so a request already sent there can still be moved.
                5 -> {
                    replaceHost(request, "backend.host-b.example")
                }

                7 -> {
                    replaceHost(request, "backend.host-b.example")
                }

                6 -> {
                    replaceHost(request, "backend-west.host-b.example")
                }
                else -> {
                    replaceHost(request, "backend.host-b.example")
                }
            }
        }
        return chain.proceed(request)
    }

    /**
     * Only the host changes; the scheme, port, path, query, headers and body are carried over from
     * the original request.
     */
    private fun replaceHost(request: Request, newHost: String): Request {
        return request.newBuilder()
            .url(request.url().newBuilder().host(newHost).build())
            .build()
    }
}
