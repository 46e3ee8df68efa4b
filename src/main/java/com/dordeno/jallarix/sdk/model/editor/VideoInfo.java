/*
 * Holds a video's duration and frame size in public fields that callers read and write directly;
 * the no-argument constructor leaves all three at zero.
 */
package com.dordeno.jallarix.sdk.model.editor;

import com.velnonex.trace.Tracer;

public class VideoInfo {
	public int duration;
	public int frameWidth;
	public int frameHeight;

	public VideoInfo() {
	    long currentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(VideoInfo.class, "<init>", "()V", currentTimeMillis);
    }

	/**
	 * Arguments come in the order width, height, duration, not the order the fields are declared
	 * in.
	 */
	public VideoInfo(int videoWidth, int videoHeight, int videoDuration) {
	    long currentTimeMillis = System.currentTimeMillis();
		this.frameWidth = videoWidth;
		this.frameHeight = videoHeight;
		this.duration = videoDuration;
		Tracer.logTiming(VideoInfo.class, "<init>", "(III)V", currentTimeMillis);
	}
}
