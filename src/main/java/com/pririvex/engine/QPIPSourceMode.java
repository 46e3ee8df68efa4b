/*
 * Holds a source index, a single-frame flag and a timestamp. The default constructor zeroes them,
 * and the copy constructor copies all three fields from an existing mode, which must not be null.
 */
package com.pririvex.engine;

import com.velnonex.trace.Tracer;

public class QPIPSourceMode {
	public int srcIdx;
	public boolean isSingleFrame;
	public int timeStamp;

	public QPIPSourceMode() {
		long currentTimeMillis = System.currentTimeMillis();
		srcIdx = 0;
		isSingleFrame = false;
		timeStamp = 0;
		Tracer.logTiming(QPIPSourceMode.class, "<init>", "()V", currentTimeMillis);
	}

	public QPIPSourceMode(QPIPSourceMode srcMode) {
		long currentTimeMillis = System.currentTimeMillis();
		srcIdx = srcMode.srcIdx;
		isSingleFrame = srcMode.isSingleFrame;
		timeStamp = srcMode.timeStamp;
		Tracer.logTiming(QPIPSourceMode.class, "<init>", "(LQPIPSourceMode;)V", currentTimeMillis);
	}
}
