/*
 * Keeps H5Data strings in an in-memory HashMap owned by this instance, with the same map-backed
 * behaviour and per-call tracing as H5MemData.
 */
package com.elnerex.mobile.h5core.data;

import com.elnerex.mobile.h5api.api.H5Data;
import com.velnonex.trace.Tracer;

import java.util.HashMap;
import java.util.Map;

public class H5SecureData implements H5Data {
    /**
     * Nothing is persisted or encoded, and access is unsynchronized, so values vanish with the
     * instance and shared use needs outside locking.
     */
    private Map<String, String> map;

    public H5SecureData() {
        long currentTimeMillis = System.currentTimeMillis();
        this.map = new HashMap<>();
        Tracer.traceMethod(H5SecureData.class, "<init>", "()V", currentTimeMillis);
    }

    @Override
    public void set(String key, String value) {
        long currentTimeMillis = System.currentTimeMillis();
        this.map.put(key, value);
        Tracer.traceMethod(H5SecureData.class, "set", "(LString;LString;)V", currentTimeMillis);
    }

    @Override
    public String get(String key) {
        long currentTimeMillis = System.currentTimeMillis();
        String value = this.map.get(key);
        Tracer.traceMethod(H5SecureData.class, "get", "(LString;)LString;", currentTimeMillis);
        return value;
    }

    @Override
    public String remove(String key) {
        long currentTimeMillis = System.currentTimeMillis();
        String value = this.map.remove(key);
        Tracer.traceMethod(H5SecureData.class, "remove", "(LString;)LString;", currentTimeMillis);
        return value;
    }

    @Override
    public boolean has(String key) {
        long currentTimeMillis = System.currentTimeMillis();
        // Answers true for a key stored with a null value even though get returns null for it.
        boolean containsKey = this.map.containsKey(key);
        Tracer.traceMethod(H5SecureData.class, "has", "(LString;)Z", currentTimeMillis);
        return containsKey;
    }
}
