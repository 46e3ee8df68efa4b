/*
 * Holds a position and a duration as plain ints, both zero after construction, with getters,
 * setters and a text form. Every method reads the clock on entry and passes that start time to
 * Tracer.logTiming, together with its own name and descriptor, once its work is done.
 */
package com.dordeno.jallarix.sdk.model.editor;

import com.velnonex.trace.Tracer;

public class ThumbInfo {
    private int position;
    private int duration;

	public ThumbInfo() {
        long currentTimeMillis = System.currentTimeMillis();
		position = 0;
		duration = 0;
		Tracer.logTiming(ThumbInfo.class, "<init>", "()V", currentTimeMillis);
	}

	public int getPosition() {
        long currentTimeMillis = System.currentTimeMillis();
        // The field is copied to a local before the trace call, so the timed span covers the read
        // and the value returned is the one read at that point.
        int traceTmp = position;
        Tracer.logTiming(ThumbInfo.class, "getPosition", "()I", currentTimeMillis);
		return traceTmp;
	}

	public void setPosition(int position) {
        long currentTimeMillis = System.currentTimeMillis();
        this.position = position;
        Tracer.logTiming(ThumbInfo.class, "setPosition", "(I)V", currentTimeMillis);
	}

	public int getDuration() {
        long currentTimeMillis = System.currentTimeMillis();
        int traceTmp = duration;
        Tracer.logTiming(ThumbInfo.class, "getDuration", "()I", currentTimeMillis);
		return traceTmp;
	}

	public void setDuration(int duration) {
        long currentTimeMillis = System.currentTimeMillis();
        this.duration = duration;
        Tracer.logTiming(ThumbInfo.class, "setDuration", "(I)V", currentTimeMillis);
	}

	@Override
	public String toString() {
        long currentTimeMillis = System.currentTimeMillis();
		StringBuffer sb = new StringBuffer();
        // With position 1500 and duration 300 the result is "position=1500;duration=300".
        sb.append("position=").append(position).append(";");
        sb.append("duration=").append(duration);
        String traceTmp = sb.toString();
        Tracer.logTiming(ThumbInfo.class, "toString", "()LString;", currentTimeMillis);
		return traceTmp;
	}
}
