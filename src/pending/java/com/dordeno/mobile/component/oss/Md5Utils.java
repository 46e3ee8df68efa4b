/*
 * Computes the MD5 digest of a string and renders it as uppercase hexadecimal; md5 hashes the
 * bytes and hands the 16-byte digest to toHexString, which can also insert a separator between
 * bytes.
 */
package com.dordeno.mobile.component.oss;

import java.security.MessageDigest;

class Md5Utils {
    /**
     * Indexed by a 4-bit value from 0 to 15.
     */
    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String md5(String value) {

        try {
            MessageDigest message = MessageDigest.getInstance("MD5");
            byte[] bytes = value.getBytes();
            message.update(bytes, 0, bytes.length);
            byte[] digest = message.digest();
            return toHexString(digest, null);
        } catch (Exception e) {

            // Any failure, including a null value, returns null instead of throwing.
            return null;
        }
    }

    /**
     * to hex string
     *
     * @param bytes       byte array
     * @param seperateStr seperate string, none if null
     * @return hex string
     */
    static String toHexString(byte[] bytes, String seperateStr) {

        StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
        int i;
        // Stops before the last byte so the separator only goes between bytes, e.g. {0x1F, 0xA0}
        // with "-" gives "1F-A0"; bytes must be non-empty, since bytes[0] is read after the loop.
        for (i = 0; i < bytes.length - 1; i++) {
            //high 4bit
            stringBuilder.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
            //low 4bit
            stringBuilder.append(HEX_DIGITS[bytes[i] & 0x0f]);
            if (seperateStr != null) {
                stringBuilder.append(seperateStr);
            }
        }
        //high 4bit
        stringBuilder.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
        //low 4bit
        stringBuilder.append(HEX_DIGITS[bytes[i] & 0x0f]);
        return stringBuilder.toString();

    }
}
