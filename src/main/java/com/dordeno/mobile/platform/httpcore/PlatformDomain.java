/*
 * Holds a single base domain string, set by either constructor and read through getPlatformDomain.
 * The String constructor rejects null or empty input with IllegalArgumentException and records the
 * trace before throwing, so the failed call is still timed. The int constructor maps type codes 0
 * to 4 to fixed URLs through getPlatformUrlByType.
 */
package com.dordeno.mobile.platform.httpcore;

import android.text.TextUtils;

import com.velnonex.trace.Tracer;

public class PlatformDomain {

    private String domain;

    public PlatformDomain(String domain) {
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(domain)) {
            IllegalArgumentException exception = new IllegalArgumentException("domain cant be null");
            Tracer.record(PlatformDomain.class, "<init>", "(LString;)V", startTime);
            throw exception;
        } else {
            this.domain = domain;
        }
        Tracer.record(PlatformDomain.class, "<init>", "(LString;)V", startTime);
    }

    public PlatformDomain(int type) {
        long startTime = System.currentTimeMillis();
        // Any type outside 0 to 4 hits the default branch and leaves domain null; unlike the
        // String constructor, this path throws nothing.
        this.domain = this.getPlatformUrlByType(type);
        Tracer.record(PlatformDomain.class, "<init>", "(I)V", startTime);
    }

    public String getPlatformDomain() {
        long startTime = System.currentTimeMillis();
        String domain = this.domain;
        Tracer.record(PlatformDomain.class, "getPlatformDomain", "()LString;", startTime);
        return domain;
    }

    private String getPlatformUrlByType(int type) {
        long startTime = System.currentTimeMillis();
        // Every branch, default included, calls Tracer.record before its return, because the
        // return would otherwise skip the trace.
        switch(type) {
            case 0:
                Tracer.record(PlatformDomain.class, "getPlatformUrlByType", "(I)LString;", startTime);
                return "https://203.0.113.10/mock/149/";
            case 1:
                Tracer.record(PlatformDomain.class, "getPlatformUrlByType", "(I)LString;", startTime);
                return "https://test-a.example";
            case 2:
                Tracer.record(PlatformDomain.class, "getPlatformUrlByType", "(I)LString;", startTime);
                return "https://test-b.example";
            case 3:
                Tracer.record(PlatformDomain.class, "getPlatformUrlByType", "(I)LString;", startTime);
                return "https://staging.example";
            case 4:
                Tracer.record(PlatformDomain.class, "getPlatformUrlByType", "(I)LString;", startTime);
                return "http://test-c.example";
            default:
                Tracer.record(PlatformDomain.class, "getPlatformUrlByType", "(I)LString;", startTime);
                return null;
        }
    }
}
