/*
 * Receives each timing Tracer.logTiming reports, with the cost in milliseconds.
 */
package com.velnonex.trace;

public interface TraceListener {
    void record(Tracer tracer, String className, String methodName, String desc, long cost);
}
