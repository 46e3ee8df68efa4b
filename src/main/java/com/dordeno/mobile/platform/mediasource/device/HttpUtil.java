/*
 * Sends one GET request to the given URL and returns whether the response status is exactly 200;
 * any exception is printed and yields false.
 */
package com.dordeno.mobile.platform.mediasource.device;

import com.velnonex.trace.Tracer;

import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
    public HttpUtil() {
        long start = System.currentTimeMillis();
        Tracer.logTiming(HttpUtil.class, "<init>", "()V", start);
    }

    public static boolean httpGet(String strUrl) {
        long start = System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            URL obj = new URL(strUrl);
            conn = (HttpURLConnection) obj.openConnection();
            conn.setRequestMethod("GET");
            // Both timeouts are in milliseconds (5 s read, 10 s connect). Exceeding either throws,
            // which gives false.
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(10000);
            int code = conn.getResponseCode();

            // A 204 or 404 returns false. The finally block still disconnects and logs before this
            // value reaches the caller.
            return code == 200;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if ( conn != null )
                conn.disconnect();
            Tracer.logTiming(HttpUtil.class, "httpGet", "(LString;)Z", start);
        }
        return false;
    }
}
