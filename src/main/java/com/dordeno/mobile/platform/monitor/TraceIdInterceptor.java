/*
 * Adds a trace-id header to OkHttp requests, but only when the host is not local and a user id is
 * set. The id joins the user id, app version, device id, a start timestamp and a request counter
 * with underscores. The timestamp and counter are static, so every instance in the process shares
 * them.
 */
package com.dordeno.mobile.platform.monitor;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * traceid:
 *      uid_appVersion_deviceid_启动时间戳_请求序号
 *      启动时间戳 + 请求序号只是为了保证 traceid 唯一。
 */
public class TraceIdInterceptor implements Interceptor {
    private final String appVersion;//app version
    private final Integer userId;//uid
    private final String deviceId;//设备信息 deviceId

    /**
     * Set once when the class loads, so it marks the process start rather than each interceptor's
     * creation.
     */
    private static final long startTime = System.currentTimeMillis();
    /**
     * getAndIncrement is atomic, so concurrent requests each get a distinct number, starting at 1.
     */
    private static final AtomicLong requestCounter = new AtomicLong(1);

    /**
     * @param userId     user
     * @param deviceId   设备
     */
    public TraceIdInterceptor( Integer userId, String deviceId,String appVersion) {
        this.appVersion = appVersion;
        this.userId = userId;
        this.deviceId = deviceId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Request.Builder newRequest = chain.
                request().newBuilder().
                method(request.method(), request.body());

        //向非本地请求的接口中添加 traceid
        if (!request.url().host().contains("127.0.0.1") && !request.url().host().contains("localhost") && userId!=null) {
            StringBuilder id= new StringBuilder();
            // For example, user 7, version 1.2, device abc, start 1000 and counter 1 give
            // "7_1.2_abc_1000_1". Only requests that are tagged advance the counter.
            id.append(userId)
                    .append("_")
                    .append(appVersion)
                    .append("_")
                    .append(deviceId)
                    .append("_")
                    .append(startTime)
                    .append("_")
                    .append(requestCounter.getAndIncrement());
            newRequest.header("X-Jallarix-Security-traceid", id.toString());
        }

        return chain.proceed(newRequest.build());
    }
}
