/*
 * Rewrites requests aimed at any of three listed hosts to a host chosen from the value
 * RegionUtils.detectRegion returns, and leaves all other requests untouched. Only region value 6
 * selects delta.service.example; every other value, including 5 and 7, selects
 * gamma.service.example. Path, query and headers are kept, because withHost changes only the URL
 * host.
 */
package com.braletor.plugin.retrofit

import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.RegionUtils

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HostRedirectInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var originRequest = chain.request()

        originRequest = if (originRequest.url().host() == "alpha.host.example"||
                    originRequest.url().host() == "beta.host.example" ||
                    originRequest.url().host() == "gamma.service.example") {
                when(RegionUtils.detectRegion(ApplicationHolder.getApplication())){
                    5 ->{
                        originRequest.withHost("gamma.service.example")
                    }
                    6 ->{
                        originRequest.withHost("delta.service.example")
                    }
                    7 ->{
                        originRequest.withHost("gamma.service.example")
                    } else ->{
                        originRequest.withHost("gamma.service.example")
                    }
                }
            } else {
            originRequest
        }

        return chain.proceed(originRequest)
    }

    /**
     * Copies the request with only the URL host replaced; scheme, port, path and query stay as
     * they were.
     */
    private fun Request.withHost(host: String): Request = newBuilder().apply {
        url(this@withHost.url().newBuilder().host(host).build())
    }.build()
}
