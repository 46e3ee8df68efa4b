/*
 * Stores three orientation angles, azimuth, pitch and roll, as floats. The constructors build it
 * as all zeros, from three given values, or as a field-by-field copy of another QViewAngles.
 */
package com.pririvex.engine;

import com.velnonex.trace.Tracer;

/***
 * 视图角度
 */
public class QViewAngles {
    public float azimuth;
    public float pitch;
    public float roll;

    public QViewAngles() {
        long currentTimeMillis = System.currentTimeMillis();
        azimuth = 0.0F;
        pitch = 0.0F;
        roll = 0.0F;
        azimuth = 0.0F;
        pitch = 0.0F;
        roll = 0.0F;
        Tracer.logTiming(QViewAngles.class, "<init>", "()V", currentTimeMillis);
    }

    public QViewAngles(float azimuth, float pitch, float roll) {
        long currentTimeMillis = System.currentTimeMillis();
        this.azimuth = 0.0F;
        this.pitch = 0.0F;
        this.roll = 0.0F;
        this.azimuth = azimuth;
        this.pitch = pitch;
        this.roll = roll;
        Tracer.logTiming(QViewAngles.class, "<init>", "(FFF)V", currentTimeMillis);
    }

    /**
     * angles must not be null. Its three floats are copied, so later changes to either object do
     * not affect the other.
     */
    public QViewAngles(QViewAngles angles) {
        long currentTimeMillis = System.currentTimeMillis();
        azimuth = 0.0F;
        pitch = 0.0F;
        roll = 0.0F;
        azimuth = angles.azimuth;
        pitch = angles.pitch;
        roll = angles.roll;
        Tracer.logTiming(QViewAngles.class, "<init>", "(LQViewAngles;)V", currentTimeMillis);
    }
}
