/*
 * Computes the MD5 digest of a file's contents and returns it as a lowercase hex string, reading
 * 1024 bytes at a time. It returns null for a path that is not a regular file and for any
 * exception raised while reading or hashing.
 */
package com.braletor.vakie.utils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class Md5Utils {

    public static String getFileMd5(File file) {
        // Directories and missing paths return null before any stream is opened.
        if(!file.isFile()){
            return null;
        }
        MessageDigest digest;
        FileInputStream in;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return toHex(digest.digest());
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        if (bytes != null && bytes.length > 0) {
            for (byte aByte : bytes) {
                // Masking with 0xff turns negative bytes into 0 to 255, so -1 becomes "ff";
                // single-digit values such as 10 give "a" and receive a leading 0 to make "0a", so
                // a 16-byte MD5 digest always yields 32 characters.
                String temp = Integer.toHexString(((int) aByte) & 0xff);
                //0~f，前面补0
                if ((temp.length()) < 2) {
                    builder.append(0);
                }
                builder.append(temp);
            }
            return builder.toString();
        }
        // Reached only for a null or empty byte array.
        return null;
    }
}
