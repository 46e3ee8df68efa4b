/*
 * Computes the MD5 of a string and renders the 16-byte digest as 32 uppercase hex characters.
 */
package com.dordeno.mobile.platform.util;

import java.security.MessageDigest;

/**
 * MD5摘要算法
 */
public class Md5Utils {

    public Md5Utils() {
    }

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 计算MD5摘要
     */
    public static String md5(String content) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text is hashed in that
            // encoding.
            byte[] bytes = content.getBytes();
            messageDigest.update(bytes, 0, bytes.length);
            return toHexString(messageDigest.digest(), null);
        } catch (Exception ignored) {
            // Any exception, including one from null content, makes md5 return null.
            return null;
        }
    }

    static String toHexString(byte[] bytes, String delimeter) {
        StringBuilder stringBuilder = new StringBuilder(2 * bytes.length);
        int i = 0;
        for (; i < bytes.length - 1; i++) {
            // Masking before the shift drops sign-extension bits, e.g. byte 0xAF gives nibbles 10
            // and 15, written as AF.
            stringBuilder.append(HEX_DIGITS[(bytes[i] & 0xF0) >>> 4]).append(HEX_DIGITS[bytes[i]
                    & 0xF]);
            if (delimeter != null) {
                stringBuilder.append(delimeter);
            }
        }

        // The last byte is written outside the loop so the delimiter goes only between bytes,
        // never after the final one.
        return stringBuilder.append(HEX_DIGITS[(bytes[i] & 0xF0) >>> 4]).append(HEX_DIGITS
                [bytes[i] & 0xF]).toString();
    }
}
