/*
 * Holds two fixed sets used to decide what gets monitored: host substrings that mark a host as
 * excluded, and exact service paths whose request parameters are left out of reports. Both sets
 * are filled once in the static initializer and are only read afterwards. Every method records its
 * timing with Tracer before each return.
 */
package com.dordeno.mobile.platform.monitor;

import android.text.TextUtils;

import com.velnonex.trace.Tracer;

import java.util.HashSet;

class UrlBlackList {

    private static HashSet<String> excludedHostSuffixes = new HashSet<>();
    private static HashSet<String> noParamsUrls = new HashSet<>();

    static {
        long currentTimeMillis = System.currentTimeMillis();
        excludedHostSuffixes.add("-pre");
        excludedHostSuffixes.add("-qa");
        noParamsUrls.add("/api/rest/log/upload");
        noParamsUrls.add("/api/rest/metric/log");
        Tracer.record(UrlBlackList.class, "<clinit>", "()V", currentTimeMillis);
    }

    UrlBlackList() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(UrlBlackList.class, "<init>", "()V", currentTimeMillis);
    }

    static boolean isInBlackList(String host) {
        long currentTimeMillis = System.currentTimeMillis();
        for (String s : excludedHostSuffixes) {
            // This is a substring match, not a suffix test, so a host such as "shop-qa-1" matches
            // because it contains "-qa". A null host throws NullPointerException here.
            if (host.contains(s)) {
                Tracer.record(UrlBlackList.class, "inBlackList", "(LString;)Z", currentTimeMillis);
                return true;
            }
        }
        Tracer.record(UrlBlackList.class, "inBlackList", "(LString;)Z", currentTimeMillis);
        return false;
    }

    /**
     * 对于某些请求不监控参数
     */
    static boolean isInNoParamsBlackList(String serviceName) {
        long currentTimeMillis = System.currentTimeMillis();
        // A null or empty name returns false, so the parameters of such a request are still
        // reported.
        if (TextUtils.isEmpty(serviceName)) {
            Tracer.record(UrlBlackList.class, "inNoParamsBlackList", "(LString;)Z", currentTimeMillis);
            return false;
        }
        for (String url : noParamsUrls) {
            // The match is exact and case-sensitive against the whole path, so
            // "/api/rest/log/upload/x" does not match.
            if (serviceName.equals(url)) {
                Tracer.record(UrlBlackList.class, "inNoParamsBlackList", "(LString;)Z", currentTimeMillis);
                return true;
            }
        }

        Tracer.record(UrlBlackList.class, "inNoParamsBlackList", "(LString;)Z", currentTimeMillis);
        return false;
    }
}
