/*
 * Converts images between files, Base64 text and bitmaps; the methods share no state, and each
 * takes a timestamp on entry and hands it to Tracer.logTiming just before returning, so every exit
 * path reports its timing.
 */
package com.elnerex.mobile.h5core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.velnonex.trace.Tracer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class H5ImageUtil {
    public H5ImageUtil() {
        long traceTimestamp = System.currentTimeMillis();
        Tracer.logTiming(H5ImageUtil.class, "<init>", "()V", traceTimestamp);
    }

    public static String imgToBase64(String imgPath) throws IOException {
        long traceTimestamp = System.currentTimeMillis();
        File file = new File(imgPath);

        FileInputStream inputFile = new FileInputStream(file);
        // The buffer is sized from the file length, so the whole file is held in memory at once.
        byte[] buffer = new byte[(int) file.length()];
        inputFile.read(buffer);
        inputFile.close();
        // Flag 0 is Base64.DEFAULT, so the encoded text carries line breaks.
        String bStr = Base64.encodeToString(buffer, 0);
        Tracer.logTiming(H5ImageUtil.class, "imgToBase64", "(LString;)LString;", traceTimestamp);
        return bStr;
    }

    // Returns null when the file cannot be decoded.
    private static Bitmap readBitmap(String path) {
        long traceTimestamp = System.currentTimeMillis();
        Bitmap bitmap;
        try {
            // Any exception while decoding is caught below and turned into a null result, after
            // still logging timing.
            bitmap = BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            Tracer.logTiming(H5ImageUtil.class, "readBitmap", "(LString;)LBitmap;", traceTimestamp);
            return null;
        }
        Tracer.logTiming(H5ImageUtil.class, "readBitmap", "(LString;)LBitmap;", traceTimestamp);
        return bitmap;
    }

    public static Bitmap base64ToBitmap(String bs64) {
        long traceTimestamp = System.currentTimeMillis();
        byte[] bytes = Base64.decode(bs64, Base64.DEFAULT);
        // Returns null, without throwing, when the decoded bytes are not a recognised image.
        Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        Tracer.logTiming(H5ImageUtil.class, "base64ToBitmap", "(LString;)LBitmap;", traceTimestamp);
        return bm;
    }

}
