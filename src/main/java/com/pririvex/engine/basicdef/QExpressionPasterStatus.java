/*
 * Holds a display status and a template file path for one item, starting as stopped with no file;
 * the int constants below give the values status is meant to take.
 */
package com.pririvex.engine.basicdef;

import com.velnonex.trace.Tracer;

public class QExpressionPasterStatus {
    public String templateFile;
    public int status;

    public static final int PASTER_STATUS_NONE = -1;
    public static final int DISPLAY_STOPPED = 0;
    public static final int DISPLAY_STARTED = 1;
    public static final int DISPLAY_DOING = 2;

    public static final int PASTER_STATUS_SWITCH = 3;
    public QExpressionPasterStatus()
    {
        long startmSec = System.currentTimeMillis();
        status = DISPLAY_STOPPED;
        templateFile = null;
        Tracer.logTiming(QExpressionPasterStatus.class, "<init>", "()V", startmSec);
    }
}
