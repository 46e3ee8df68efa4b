/*
 * Describes one picture-in-picture source: its kind (image, video, camera data or storyboard),
 * trim start and length, rotation, shade opacity, a crop rectangle and a source object whose
 * handling depends on the kind. The default constructor sets up a video source with trimLen -1 and
 * a crop rectangle from 0,0 to 10000,10000. The copy constructor makes a separate copy of an image
 * or video path and shares any other source object. Setters and getters store and return fields
 * directly, and each logs its timing through Tracer.
 */
package com.pririvex.engine;

import com.velnonex.trace.Tracer;

import jallarix.utils.QRect;

public class QPIPSource {
	public static final int TYPE_IMAGE_FILE		= 0;
	public static final int TYPE_VIDEO_FILE		= 1;
	public static final int TYPE_CAMERA_DATA	= 2;
	public static final int TYPE_STORYBOARD		= 3;

	/**
	 * The copy constructor leaves idx at 0 rather than copying it from the source.
	 */
	public int idx;
	public int type;
	public int trimPos;
	public int trimLen;
	public int rotation;
	public int shadeOpacity;
	public QRect cropRegion;
	public Object src;

	public QPIPSource() {
		long currentTimeMillis = System.currentTimeMillis();
		idx = 0;
		type = QPIPSource.TYPE_VIDEO_FILE;
		trimPos = 0;
		trimLen = -1;
		rotation = 0;
		shadeOpacity = 0;
		cropRegion = null;
		src = null;

		type = QPIPSource.TYPE_VIDEO_FILE;
		trimPos = 0;
		trimLen = -1;
		rotation = 0;
		shadeOpacity = 0;
		// The fields are reset again here, and the crop rectangle becomes a new QRect from 0,0 to
		// 10000,10000, so getCropRegion returns a non-null rectangle on a fresh object.
		cropRegion = new QRect();
		cropRegion.left = 0;
		cropRegion.top = 0;
		cropRegion.right = 10000;
		cropRegion.bottom = 10000;
		src = null;
		Tracer.logTiming(QPIPSource.class, "<init>", "()V", currentTimeMillis);
	}

	public QPIPSource(QPIPSource source) {
		long currentTimeMillis = System.currentTimeMillis();
		idx = 0;
		type = QPIPSource.TYPE_VIDEO_FILE;
		trimPos = 0;
		trimLen = -1;
		rotation = 0;
		shadeOpacity = 0;
		cropRegion = null;
		src = null;
		type = source.type;
		trimPos = source.trimPos;
		trimLen = source.trimLen;
		rotation = source.rotation;
		// A new QRect is built from the source's rectangle instead of reusing its reference.
		cropRegion = new QRect(source.cropRegion);
		shadeOpacity = source.shadeOpacity;
		// For image and video types, src must be a String path or the cast throws
		// ClassCastException. A null or empty path leaves src null, and any other path becomes a
		// new String with the same characters. Every other type shares the source's src object by
		// reference.
		if (QPIPSource.TYPE_IMAGE_FILE == source.type || QPIPSource.TYPE_VIDEO_FILE == source.type) {
			String path = (String) source.src;
			if (path != null && path.length() > 0) {
				char[] buf = path.toCharArray();
				src = String.copyValueOf(buf);
			}
		} else {
			src = source.src;
		}
		Tracer.logTiming(QPIPSource.class, "<init>", "(LQPIPSource;)V", currentTimeMillis);
	}

	public void setType(int srcType) {
		long currentTimeMillis = System.currentTimeMillis();
		type = srcType;
		Tracer.logTiming(QPIPSource.class, "setType", "(I)V", currentTimeMillis);
	}

	public int getType() {
		long currentTimeMillis = System.currentTimeMillis();
		int type1 = type;
		Tracer.logTiming(QPIPSource.class, "getType", "()I", currentTimeMillis);
		return type1;
	}

	public void setTirmPos(int pos) {
		long currentTimeMillis = System.currentTimeMillis();
		trimPos = pos;
		Tracer.logTiming(QPIPSource.class, "setTirmPos", "(I)V", currentTimeMillis);
	}

	public int getTrimPos() {
		long currentTimeMillis = System.currentTimeMillis();
		int pos = trimPos;
		Tracer.logTiming(QPIPSource.class, "getTrimPos", "()I", currentTimeMillis);
		return pos;
	}

	public void setTrimLength(int length) {
		long currentTimeMillis = System.currentTimeMillis();
		trimLen = length;
		Tracer.logTiming(QPIPSource.class, "setTrimLength", "(I)V", currentTimeMillis);
	}

	public int getTrimLength() {
		long currentTimeMillis = System.currentTimeMillis();
		int length = trimLen;
		Tracer.logTiming(QPIPSource.class, "getTrimLength", "()I", currentTimeMillis);
		return length;
	}

	public void setCropRegion(QRect region) {
		long currentTimeMillis = System.currentTimeMillis();
		// Stores the caller's rectangle itself, so later changes to that rectangle show through
		// getCropRegion.
		cropRegion = region;
		Tracer.logTiming(QPIPSource.class, "setCropRegion", "(LQRect;)V", currentTimeMillis);
	}

	public QRect getCropRegion() {
		long currentTimeMillis = System.currentTimeMillis();
		QRect region = cropRegion;
		Tracer.logTiming(QPIPSource.class, "getCropRegion", "()LQRect;", currentTimeMillis);
		return region;
	}

	public void setSrc(Object object) {
		long currentTimeMillis = System.currentTimeMillis();
		// Nothing here checks the object against type, but the copy constructor later casts it to
		// String for image and video types.
		src = object;
		Tracer.logTiming(QPIPSource.class, "setSrc", "(LObject;)V", currentTimeMillis);
	}

	public Object getSrc() {
		long currentTimeMillis = System.currentTimeMillis();
		Object result = src;
		Tracer.logTiming(QPIPSource.class, "getSrc", "()LObject;", currentTimeMillis);
		return result;
	}

	public void setRotation(int rotation) {
		long currentTimeMillis = System.currentTimeMillis();
		this.rotation = rotation;
		Tracer.logTiming(QPIPSource.class, "setRotation", "(I)V", currentTimeMillis);
	}

	public int getRotation() {
		long currentTimeMillis = System.currentTimeMillis();
		int result = rotation;
		Tracer.logTiming(QPIPSource.class, "getRotation", "()I", currentTimeMillis);
		return result;
	}

	public void setShaderOpacity(int opacity) {
		long currentTimeMillis = System.currentTimeMillis();
		shadeOpacity = opacity;
		Tracer.logTiming(QPIPSource.class, "setShaderOpacity", "(I)V", currentTimeMillis);
	}

	public int getSahderOpacity() {
		long currentTimeMillis = System.currentTimeMillis();
		int result = shadeOpacity;
		Tracer.logTiming(QPIPSource.class, "getSahderOpacity", "()I", currentTimeMillis);
		return result;
	}
}
