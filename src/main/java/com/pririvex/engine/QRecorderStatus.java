/*
 * Plain holder for recorder state: frame timestamp, status code, recorded size, preview and power
 * flags, and power-on mode, all starting at zero or false.
 */
package com.pririvex.engine;

import com.velnonex.trace.Tracer;

public class QRecorderStatus {
	public int mVFrameTS;
	public int mStatus;
	public int mRecordedSize;
	public boolean mIsPreviewOn;
	public boolean mIsPoweredOn;
	public int mPowerOnMode;

	public QRecorderStatus() {
		long currentTimeMillis = System.currentTimeMillis();
		mVFrameTS = 0;
		mStatus = 0;
		mRecordedSize = 0;
		mIsPreviewOn = false;
		mIsPoweredOn = false;
		mPowerOnMode = 0;
		Tracer.logTiming(QRecorderStatus.class, "<init>", "()V", currentTimeMillis);
	}
}
