/*
 * Holds binary size constants built by repeated multiplication by 1024, shared empty-array and
 * UTF-8 values, and a helper that creates a directory tree and reports whether the path ends up as
 * a directory.
 */
package com.dordeno.mobile.component.utils;

import android.text.TextUtils;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.Charset;

public class FileUtils2 {

    //BigInteger representing 1 KB.
    public static final BigInteger KB = BigInteger.valueOf(1024);
    /**
     * Each unit is 1024 times the one before, so MB is 2^20, GB 2^30, up to EB at 2^60; BigInteger
     * keeps ZB and YB exact beyond the long range.
     */
    public static final BigInteger MB = KB.multiply(KB);
    public static final BigInteger GB = KB.multiply(MB);
    public static final BigInteger TB = KB.multiply(GB);
    public static final BigInteger PB = KB.multiply(TB);
    public static final BigInteger EB = KB.multiply(PB);
    public static final BigInteger ZB = BigInteger.valueOf(1024).multiply(BigInteger.valueOf(1152921504606846976L));  //2^70 bytes
    public static final BigInteger YB = KB.multiply(ZB);

    public static final File[] EMPTY_FILE_ARRAY = new File[0];

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public FileUtils2() {
    }

    public static boolean createMultilevelDirectory(String directoryPath) {
        if(TextUtils.isEmpty(directoryPath))
            return false;
        File directoryFile = new File(directoryPath);
        // An existing path counts as success only if it is a directory; a regular file there
        // yields false and is left untouched.
        if (directoryFile.exists()) {
            if (directoryFile.isDirectory())
                return true;
            else
                return false;
        }
        // The mkdirs result is ignored and the path rechecked, so a tree another caller created in
        // between still reports true.
        directoryFile.mkdirs();
        directoryFile = new File(directoryPath);
        return (directoryFile.exists() && directoryFile.isDirectory());
    }
}
