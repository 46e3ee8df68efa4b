/*
 * Keeps a public, mutable set of URL scheme names that is built once when the class loads and
 * starts with a single entry; callers read or change the static field directly.
 */
package com.elnerex.mobile.h5core.util;

import com.velnonex.trace.Tracer;

import java.util.HashSet;
import java.util.Set;

public class H5SchemeWhiteList {
    public static Set<String> schemeWhiteList;

    static {
        long traceTimestamp = System.currentTimeMillis();
        schemeWhiteList = new HashSet<String>() {
            {
                long initTimestamp = System.currentTimeMillis();
                add("weixin");
                // getClass() here names the anonymous HashSet subclass, not H5SchemeWhiteList.
                Tracer.logTiming(getClass(), "<init>", "()V", initTimestamp);
            }
        };
        Tracer.logTiming(H5SchemeWhiteList.class, "<clinit>", "()V", traceTimestamp);
    }

    public H5SchemeWhiteList() {
        long traceTimestamp = System.currentTimeMillis();
        Tracer.logTiming(H5SchemeWhiteList.class, "<init>", "()V", traceTimestamp);
    }
}
