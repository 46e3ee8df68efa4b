/*
 * Wraps a native picture-in-picture frame object. init creates it from a template adapter, a
 * template handle, a size and a rotation, and the other public methods pass element queries and
 * source updates to private native methods, returning their results unchanged. Lifetime is
 * reference counted: the constructor starts refCount at 1, duplicate adds a share of the same
 * instance, and uninit destroys the native side only when the count reaches zero. Each public
 * method reads the clock on entry and passes that start time, with its name and signature, to
 * Tracer.logTiming before returning.
 */
package com.pririvex.engine;

import com.velnonex.trace.Tracer;

import jallarix.engine.base.IQTemplateAdapter;
import jallarix.utils.QPoint;
import jallarix.utils.QRect;

/***
 * pip 帧参数
 */
public class QPIPFrameParam {
	/**
	 * Alignment values are distinct single bits, so they can be combined with OR and tested with
	 * AND. For example, LEFT | TOP is 0x05, and 0x05 & ALIGNMENT_TOP is nonzero.
	 */
	public static final int ALIGNMENT_DEFAULT	= 0x00;
	public static final int ALIGNMENT_LEFT		= 0x01;
	public static final int ALIGNMENT_RIGHT		= 0x02;
	public static final int ALIGNMENT_TOP		= 0x04;
	public static final int ALIGNMENT_BOTTOM	= 0x08;
	public static final int ALIGNMENT_MIDDLE	= 0x10;
	public static final int ALIGNMENT_HOR_CENTER = 0x20;
	public static final int ALIGNMENT_VER_CENTER = 0x40;

	protected long handle;
	protected long templateAdapterRef;
	/**
	 * Size last given to init or setTemplate; rotation is set only by init.
	 */
	protected int openW;
	protected int openH;
	protected int rotation;
	protected int refCount;

	public QPIPFrameParam() {
		long currentTimeMillis = System.currentTimeMillis();
		handle = 0;
		templateAdapterRef = 0;
		openW = 0;
		openH = 0;
		rotation = 0;

		refCount = 0;
		// The object starts with one owner, so a single uninit with no duplicate destroys it.
		refCount = 1;
		Tracer.logTiming(QPIPFrameParam.class, "<init>", "()V", currentTimeMillis);
	}

	public QPIPFrameParam duplicate() {
		long currentTimeMillis = System.currentTimeMillis();
		// Returns this same instance, not a copy, so every duplicate needs its own uninit. For
		// example, new, duplicate, uninit leaves refCount at 1 and destroys nothing.
		refCount++;
		Tracer.logTiming(QPIPFrameParam.class, "duplicate", "()LQPIPFrameParam;", currentTimeMillis);
		return this;
	}

	public int init(IQTemplateAdapter templateAdapter, long templateHandle, int width, int height, int rotation) {
		long currentTimeMillis = System.currentTimeMillis();
		// The stored size and rotation are written before the native call and stay set even if
		// native_Create returns a failure code.
		openW = width;
		openH = height;
		this.rotation = rotation;
		int result = native_Create(templateAdapter, templateHandle, width, height, rotation);
		Tracer.logTiming(QPIPFrameParam.class, "init", "(LIQTemplateAdapter;JIII)I", currentTimeMillis);
		return result;
	}

	public void uninit() {
		long currentTimeMillis = System.currentTimeMillis();
		// Only the call that brings the count from 1 to 0 destroys the native object. Further
		// calls push the count below zero and do not call native_Destroy again.
		refCount--;
		if (refCount == 0) {
			native_Destroy();
		}
		Tracer.logTiming(QPIPFrameParam.class, "uninit", "()V", currentTimeMillis);
	}

	public int getElementCount() {
		long currentTimeMillis = System.currentTimeMillis();
		int result = native_GetElementCount();
		Tracer.logTiming(QPIPFrameParam.class, "getElementCount", "()I", currentTimeMillis);
		return result;
	}

	public QRect getElementDisplayRegion(int elementIdx) {
		long currentTimeMillis = System.currentTimeMillis();
		QRect region = native_GetElementRegion(elementIdx);
		Tracer.logTiming(QPIPFrameParam.class, "getElementDisplayRegion", "(I)LQRect;", currentTimeMillis);
		return region;
	}

	public long getTemplate() {
		long currentTimeMillis = System.currentTimeMillis();
		long result = native_GetTemplate();
		Tracer.logTiming(QPIPFrameParam.class, "getTemplate", "()J", currentTimeMillis);
		return result;
	}

	public int setTemplate(long templateHandle, int templateWidth, int templateHeight) {
		long currentTimeMillis = System.currentTimeMillis();
		// openW and openH are replaced even when native_SetTemplate reports failure, and rotation
		// keeps the value from init.
		openW = templateWidth;
		openH = templateHeight;
		int result = native_SetTemplate(templateHandle, templateWidth, templateHeight);
		Tracer.logTiming(QPIPFrameParam.class, "setTemplate", "(JII)I", currentTimeMillis);
		return result;
	}

	public QPIPSource getElementSource(int idx) {
		long currentTimeMillis = System.currentTimeMillis();
		QPIPSource result = native_GetElementSource(idx);
		Tracer.logTiming(QPIPFrameParam.class, "getElementSource", "(I)LQPIPSource;", currentTimeMillis);
		return result;
	}

	public int setElementSource(int idx, QPIPSource source) {
		long currentTimeMillis = System.currentTimeMillis();
		int result = native_SetElementSource(idx, source);
		Tracer.logTiming(QPIPFrameParam.class, "setElementSource", "(ILQPIPSource;)I", currentTimeMillis);
		return result;
	}

	public int getElementIndexByPoint(int x, int y) {
		long currentTimeMillis = System.currentTimeMillis();
		int result = native_GetElementIndexByPoint(x, y);
		Tracer.logTiming(QPIPFrameParam.class, "getElementIndexByPoint", "(II)I", currentTimeMillis);
		return result;
	}

	public QPoint getElementTipsLocation(int idx) {
		long currentTimeMillis = System.currentTimeMillis();
		QPoint location = native_GetElementTipsLocation(idx);
		Tracer.logTiming(QPIPFrameParam.class, "getElementTipsLocation", "(I)LQPoint;", currentTimeMillis);
		return location;
	}

	public int getElementSourceAlignment(int idx) {
		long currentTimeMillis = System.currentTimeMillis();
		int result = native_GetElementSourceAlignment(idx);
		Tracer.logTiming(QPIPFrameParam.class, "getElementSourceAlignment", "(I)I", currentTimeMillis);
		return result;
	}

	private native int native_Create(IQTemplateAdapter templateAdapter, long templateHandle, int width, int height, int rotation);
	private native void native_Destroy();
	private native int native_GetElementCount();
	private native QRect native_GetElementRegion(int elementIdx);
	private native long native_GetTemplate();
	private native int native_SetTemplate(long templateHandle, int templateWidth, int templateHeight);
	private native QPIPSource native_GetElementSource(int idx);
	private native int native_SetElementSource(int idx, QPIPSource source);
	private native int native_GetElementIndexByPoint(int x, int y);
	private native QPoint native_GetElementTipsLocation(int idx);
	private native int native_GetElementSourceAlignment(int idx);
}
