/*
 * Converts byte arrays to lowercase hexadecimal text and computes MD5 digests with the platform
 * MessageDigest. md5 produces the raw digest bytes or null. md5Hex passes that digest to toHex,
 * which writes two characters per byte using the HEX_DIGITS lookup table filled in the static
 * initializer. Every method reports its start time to Tracer.traceMethod on each return path.
 */
package com.alibaba.mtl.log.device;

import com.velnonex.trace.Tracer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HexDigest {
    /**
     * Lookup table indexed by a 4-bit value from 0 to 15; it is public and non-final, so any
     * assignment to it changes what toHex produces.
     */
    public static char[] HEX_DIGITS;
    static {
        long startTime = System.currentTimeMillis();
        HEX_DIGITS = new char[16];
        HEX_DIGITS[0] = '0';
        HEX_DIGITS[1] = '1';
        HEX_DIGITS[2] = '2';
        HEX_DIGITS[3] = '3';
        HEX_DIGITS[4] = '4';
        HEX_DIGITS[5] = '5';
        HEX_DIGITS[6] = '6';
        HEX_DIGITS[7] = '7';
        HEX_DIGITS[8] = '8';
        HEX_DIGITS[9] = '9';
        HEX_DIGITS[10] = 'a';
        HEX_DIGITS[11] = 'b';
        HEX_DIGITS[12] = 'c';
        HEX_DIGITS[13] = 'd';
        HEX_DIGITS[14] = 'e';
        HEX_DIGITS[15] = 'f';
        Tracer.traceMethod(HexDigest.class, "<clinit>", "()V", startTime);
    }

    /**
     * 将字节转换为16进制字符串
     */
    public static String toHex(byte[] bytes) {
        long startTime = System.currentTimeMillis();
        // The capacity is exactly two characters per input byte, so the builder never has to grow.
        StringBuilder builder = new StringBuilder(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // The byte widens to a sign-extended int, so masking with 0xF0 before the unsigned
            // shift keeps the index in 0..15; for byte 0xAB (-85) the high nibble gives 10, which
            // is 'a', and the low nibble gives 11, which is 'b', producing "ab".
            builder.append(HEX_DIGITS[((0xF0 & bytes[i]) >>> 4)]);
            builder.append(HEX_DIGITS[(0xF & bytes[i])]);
        }
        String result = builder.toString();
        Tracer.traceMethod(HexDigest.class, "a", "([B)LString;", startTime);
        return result;
    }

    public static String md5Hex(byte[] bytes) {
        long startTime = System.currentTimeMillis();
        byte[] digestBytes = md5(bytes);
        // md5 yields null for null input or when MD5 is unavailable; in that case the caller gets
        // the fixed fallback string instead of null.
        if (digestBytes != null) {
            String result = toHex(digestBytes);
            Tracer.traceMethod(HexDigest.class, "b", "([B)LString;", startTime);
            return result;
        } else {
            Tracer.traceMethod(HexDigest.class, "b", "([B)LString;", startTime);
            return "0000000000000000";
        }
    }

    public static byte[] md5(byte[] bytes) {
        long startTime = System.currentTimeMillis();
        byte[] digestBytes = null;
        // Null input returns before any digest instance is requested.
        if (bytes == null) {
            Tracer.traceMethod(HexDigest.class, "a", "([B)[B", startTime);
            return null;
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            digestBytes = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        Tracer.traceMethod(HexDigest.class, "a", "([B)[B", startTime);
        return digestBytes;
    }
}
