/*
 * Holds the settings of one effect mask as public mutable fields: a shape type from the MASK_
 * constants, a center point, two radii, rotation, softness, a reverse flag kept as an int, an id,
 * a path and a changed flag. The constructor sets only the type, to MASK_NONE, and toString prints
 * every field. Both record their call through Tracer.
 */
package com.dordeno.jallarix.sdk.editor;

import com.velnonex.trace.Tracer;

public class EffectMaskModel {
    /**
     * The five type codes are consecutive values, and maskType is expected to hold one of them.
     */
    public static final int MASK_NONE = 1010;
    public static final int MASK_LINEAR = 1011;
    public static final int MASK_MIRROR = 1012;
    public static final int MASK_RADIAL = 1013;
    public static final int MASK_RECTANGLE = 1014;

    public int maskType;//蒙版类型：none，linear，mirror，radial和rectangle
    public int centerX;//水平中心点坐标
    public int centerY;//竖直中心点坐标
    public int radiusY;//竖直半径
    public int radiusX;//水平半径
    public int rotation;//旋转角度
    public int softness;//边界虚化程度
    public int reverse;//是否反转
    public long maskId;//蒙板ID
    public String maskPath;//蒙版路径
    public boolean maskChanged;//蒙板是否发生改变(true 发生改变；false 没有变化)


    public EffectMaskModel() {
        // The start time is taken before any work so Tracer.log can receive it along with the
        // class, method name and signature.
        long currentTimeMillis = System.currentTimeMillis();
        // All other fields keep Java defaults: numbers are 0, maskPath is null and maskChanged is
        // false.
        maskType = MASK_NONE;
        Tracer.log(EffectMaskModel.class, "<init>", "()V", currentTimeMillis);
    }

    @Override
    public String toString() {
        long currentTimeMillis = System.currentTimeMillis();
        // maskPath is wrapped in single quotes, so a null path prints as 'null'.
        String s = "EffectMaskModel{" +
                "maskType=" + maskType +
                ", centerX=" + centerX +
                ", centerY=" + centerY +
                ", radiusY=" + radiusY +
                ", radiusX=" + radiusX +
                ", rotation=" + rotation +
                ", softness=" + softness +
                ", reverse=" + reverse +
                ", maskId=" + maskId +
                ", maskPath='" + maskPath + '\'' +
                ", maskChanged=" + maskChanged +
                '}';
        Tracer.log(EffectMaskModel.class, "toString", "()LString;", currentTimeMillis);
        return s;
    }
}
