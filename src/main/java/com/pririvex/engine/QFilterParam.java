/*
 * Holds an id and a value as public ints; the copy constructor copies both from another instance,
 * and both constructors report timing through Tracer.logTiming.
 */
package com.pririvex.engine;

import com.velnonex.trace.Tracer;

public class QFilterParam
{
    public int id;
    public int value;

    public QFilterParam()
    {
        long start = System.currentTimeMillis();
        id = 0;
        value = 0;
        Tracer.logTiming(QFilterParam.class, "<init>", "()V", start);
    }

    public QFilterParam(QFilterParam src)
    {
        long start = System.currentTimeMillis();
        id = src.id;
        value = src.value;
        Tracer.logTiming(QFilterParam.class, "<init>", "(LQFilterParam;)V", start);
    }
}
