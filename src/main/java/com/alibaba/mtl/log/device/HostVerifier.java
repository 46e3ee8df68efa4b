/*
 * Pins TLS hostname checks to one host fixed at construction: verify delegates to the platform
 * default verifier using that stored host, and equals compares instances by host text. Each method
 * takes a start timestamp and hands it, with its own name and descriptor, to Tracer.log just
 * before every return.
 */
package com.alibaba.mtl.log.device;

import android.text.TextUtils;

import com.velnonex.trace.Tracer;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class HostVerifier implements HostnameVerifier {
    /**
     * Public and mutable, and verify and equals read it at call time, so changing it after
     * construction alters later checks.
     */
    public String host;

    public HostVerifier(String host) {
        long startTime = System.currentTimeMillis();
        this.host = host;
        Tracer.log(HostVerifier.class, "<init>", "(LString;)V", startTime);
    }

    /**
     * Checks the session against the stored host rather than the requested hostname.
     */
    @Override
    public boolean verify(String hostname, SSLSession session) {
        long startTime = System.currentTimeMillis();
        boolean verified = HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
        Tracer.log(HostVerifier.class, "verify", "(LString;LSSLSession;)Z", startTime);
        return verified;
    }

    @Override
    public boolean equals(Object o) {
        long startTime = System.currentTimeMillis();
        // A null or empty host on this side makes the result false, so such an instance is never
        // equal to anything, even itself.
        if (!TextUtils.isEmpty(host) && o instanceof HostVerifier) {
            String oHost = ((HostVerifier) o).host;
            if (TextUtils.isEmpty(oHost)) {
                Tracer.log(HostVerifier.class, "equals", "(LObject;)Z", startTime);
                return false;
            } else {
                boolean equal = host.equals(oHost);
                Tracer.log(HostVerifier.class, "equals", "(LObject;)Z", startTime);
                return equal;
            }
        }
        Tracer.log(HostVerifier.class, "equals", "(LObject;)Z", startTime);
        return false;
    }

    public String getHost() {
        long startTime = System.currentTimeMillis();
        String result = host;
        Tracer.log(HostVerifier.class, "getHost", "()LString;", startTime);
        return result;
    }
}
