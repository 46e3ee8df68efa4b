/*
 * Computes the MD5 digest of a string and renders it as uppercase hex. toHexString does the
 * byte-to-character conversion and can put a separator between bytes; md5 passes null, so no
 * separator is added.
 */
package com.dordeno.mobile.platform.mediasource.device;

import com.velnonex.trace.Tracer;

import java.security.MessageDigest;

public class Md5Util {
    /**
     * Uppercase digits, so every md5 result is uppercase; DeviceIdHelper lowers it afterwards.
     */
    private final static char[] hexDigits = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    static {
        long start = System.currentTimeMillis();
        Tracer.logTiming(Md5Util.class, "<clinit>", "()V", start);
    }

    public Md5Util() {
        long start = System.currentTimeMillis();
        Tracer.logTiming(Md5Util.class, "<init>", "()V", start);
    }

    public static String md5(String src) {
        long start = System.currentTimeMillis();
        String result;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input can hash
            // differently under different defaults. A null src throws, and the catch returns null.
            messageDigest.update(src.getBytes(), 0, src.getBytes().length);
            result = toHexString(messageDigest.digest(), null);
        } catch (Exception e) {
            Tracer.logTiming(Md5Util.class, "md5", "(LString;)LString;", start);
            return null;
        }
        Tracer.logTiming(Md5Util.class, "md5", "(LString;)LString;", start);
        return result;
    }

    private static String toHexString(byte[] b, String separator) {
        long start = System.currentTimeMillis();
        StringBuilder stringBuilder = new StringBuilder(b.length * 2);
        int i = 0;
        // Stops one byte short so the separator is added only between bytes; the last byte is
        // appended after the loop. With bytes 0x1F, 0xA0 and separator ":" the result is "1F:A0".
        // The 16 MD5 bytes with no separator give 32 characters.
        for (; i < b.length - 1; i++) {
            // High nibble: mask with 0xF0, then shift right without sign. For example, 0xA0 gives
            // 10, which maps to 'A'.
            stringBuilder.append(hexDigits[(b[i] & 0xF0) >>> 4]);
            stringBuilder.append(hexDigits[b[i] & 0xF]);
            if (separator != null) {
                stringBuilder.append(separator);
            }
        }

        stringBuilder.append(hexDigits[(b[i] & 0xF0) >>> 4]);
        stringBuilder.append(hexDigits[b[i] & 0xF]);

        String result = stringBuilder.toString();
        Tracer.logTiming(Md5Util.class, "toHexString", "([BLString;)LString;", start);
        return result;
    }
}
