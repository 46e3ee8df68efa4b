/*
 * Pairs a time position with a scale factor, starting at position 0 and scale 1.0.
 */
package com.pririvex.engine;

import com.velnonex.trace.Tracer;

public class QTimeInfo {
	public int uniformTimePos;
	public float timeScale;

	public QTimeInfo() {
		long currentTimeMillis = System.currentTimeMillis();
		uniformTimePos = 0;
		timeScale = 1.0F;
		Tracer.logTiming(QTimeInfo.class, "<init>", "()V", currentTimeMillis);
	}
}
