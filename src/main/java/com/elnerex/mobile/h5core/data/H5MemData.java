/*
 * Holds H5Data key/value strings in a plain HashMap that lives only as long as this object, with
 * every operation traced like the rest of the module.
 */
package com.elnerex.mobile.h5core.data;

import com.elnerex.mobile.h5api.api.H5Data;
import com.velnonex.trace.Tracer;

import java.util.HashMap;
import java.util.Map;

public class H5MemData implements H5Data {
    /**
     * Unsynchronized, so concurrent set and remove calls from several threads need outside
     * locking.
     */
    private Map<String, String> map;

    public H5MemData() {
        long currentTimeMillis = System.currentTimeMillis();
        this.map = new HashMap<>();
        Tracer.traceMethod(H5MemData.class, "<init>", "()V", currentTimeMillis);
    }

    @Override
    public void set(String key, String value) {
        long currentTimeMillis = System.currentTimeMillis();
        this.map.put(key, value);
        Tracer.traceMethod(H5MemData.class, "set", "(LString;LString;)V", currentTimeMillis);
    }

    @Override
    public String get(String key) {
        long currentTimeMillis = System.currentTimeMillis();
        // Returns null both for a missing key and for a key stored with a null value; has() is the
        // only way to tell these apart.
        String value = this.map.get(key);
        Tracer.traceMethod(H5MemData.class, "get", "(LString;)LString;", currentTimeMillis);
        return value;
    }

    @Override
    public String remove(String key) {
        long currentTimeMillis = System.currentTimeMillis();
        String value = this.map.remove(key);
        Tracer.traceMethod(H5MemData.class, "remove", "(LString;)LString;", currentTimeMillis);
        return value;
    }

    @Override
    public boolean has(String key) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean containsKey = this.map.containsKey(key);
        Tracer.traceMethod(H5MemData.class, "has", "(LString;)Z", currentTimeMillis);
        return containsKey;
    }
}
