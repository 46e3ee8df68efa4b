/*
 * Defines bit-flag constants: a long mask with one bit per module and an int mask with one bit per
 * log level, each set also merged by OR into an all-flags value; the only constructor is private,
 * so nothing outside the class can create an instance.
 */
package jallarix.engine.base.monitor;

import com.velnonex.trace.Tracer;

public class QMonitorDef {


    /**
     * Its body only passes the class, the name "<init>", the signature "()V" and the current time
     * to Tracer.traceMethod.
     */
    private QMonitorDef() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.traceMethod(QMonitorDef.class, "<init>", "()V", currentTimeMillis);
    }

    /**
     * Each module flag is one distinct bit, so flags combine with OR, e.g. MODULE_PLAYER |
     * MODULE_CAMERA = 1 | 16 = 17.
     */
    public static final long MODULE_NONE = 0;
    public static final long MODULE_PLAYER = 1 << 0;
    public static final long MODULE_MEDIAFILE = 1 << 1;
    public static final long MODULE_MEDIACODEC = 1 << 2;
    public static final long MODULE_RECORDER = 1 << 3;
    public static final long MODULE_CAMERA = 1 << 4;
    public static final long MODULE_EFFECT = 1 << 5;
    public static final long MODULE_CLIP = 1 << 6;
    public static final long MODULE_TRACK = 1 << 7;
    public static final long MODULE_STREAM = 1 << 8;
    public static final long MODULE_XML = 1 << 9;
    public static final long MODULE_RENDERENGINE = 1 << 10;
    public static final long MODULE_SESSION = 1 << 11;
    public static final long MODULE_COMPOSER = 1 << 12;
    public static final long MODULE_FRAMEREADER = 1 << 13;
    public static final long MODULE_TOOLBOX = 1 << 14;
    public static final long MODULE_TEXT = 1 << 15;
    /**
     * These need the 1L literal because an int 1 << 62 shifts by only 30; MODULE_COMMON is the
     * sign bit, so its value is negative.
     */
    public static final long MUDULE_UTILS_INTERNAL = 1L << 62;
    public static final long MODULE_COMMON = 1L << 63;
    /**
     * ORs all 18 single-bit flags above, leaving bits 16 to 61 clear.
     */
    public static final long MODULE_ALL = MODULE_COMMON | MUDULE_UTILS_INTERNAL | MODULE_PLAYER
            | MODULE_CAMERA | MODULE_RECORDER | MODULE_EFFECT | MODULE_CLIP
            | MODULE_MEDIACODEC | MODULE_MEDIAFILE | MODULE_RENDERENGINE
            |MODULE_TRACK| MODULE_STREAM | MODULE_XML | MODULE_SESSION|MODULE_COMPOSER|MODULE_FRAMEREADER|MODULE_TOOLBOX|MODULE_TEXT;
    public static final int LOG_LEVEL_NONE = 0;
    public static final int LOG_LEVEL_I = 1 << 0;
    public static final int LOG_LEVEL_D = 1 << 1;
    public static final int LOG_LEVEL_E = 1 << 2;
    /**
     * Bit 4 here and bit 3 below are declared out of order; the five level bits sum to
     * LOG_LEVEL_ALL = 1+2+4+8+16 = 31.
     */
    public static final int LOG_LEVEL_T = 1 << 4;
    public static final int LOG_LEVEL_B = 1 << 3;
    public static final int LOG_LEVEL_ALL = LOG_LEVEL_I | LOG_LEVEL_D | LOG_LEVEL_E | LOG_LEVEL_B | LOG_LEVEL_T;
}
