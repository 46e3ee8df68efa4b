/*
 * Provides static hooks for key-value events and account updates that send nothing anywhere: each
 * method only records a method-exit trace through Tracer, and the one-argument reportKVEvent
 * forwards to the two-argument form with an empty map.
 */
package com.braletor.vakie.router.analytics;

import com.velnonex.trace.Tracer;

import java.util.HashMap;

public class EventReporter {
    public EventReporter() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.onMethodExit(EventReporter.class, "<init>", "()V", currentTimeMillis);
    }

    public static void reportKVEvent(String eventName, HashMap<String, String> params) {
        // The event name and parameter map are ignored, and the trace label here is "onKVEvent"
        // rather than the method's own name.
        Tracer.onMethodExit(EventReporter.class, "onKVEvent", "(LString;LHashMap;)V", System.currentTimeMillis());
    }

    public static void reportKVEvent(String name) {
        long currentTimeMillis = System.currentTimeMillis();
        // Delegates with a fresh empty map so both overloads share one path, and this overload
        // traces its own exit afterwards.
        reportKVEvent(name, new HashMap<>());
        Tracer.onMethodExit(EventReporter.class, "onKVEvent", "(LString;)V", currentTimeMillis);
    }

    public static void updateAccount(String duid, long accountId) {
        Tracer.onMethodExit(EventReporter.class, "updateAccount", "(LString;J)V", System.currentTimeMillis());
    }
}
