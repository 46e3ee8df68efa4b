/*
 * Turns a Base64 string holding gzip-compressed data back into the original UTF-8 text, by
 * decoding, inflating into memory and returning the result.
 */
package com.braletor.vakie.privacy;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class Base64GzipDecoder {

    public static String uncompress(String str ) throws IOException {
        // Null and empty input are returned as given, without any decoding.
        if (str == null || str.length() == 0) {
            return str;
        }
        byte[] bytes = str.getBytes("UTF-8");
        bytes = Base64.decode(bytes, Base64.DEFAULT);
        InputStream gunzip = new GZIPInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        // The loop ends when read returns -1 at end of stream.
        while((len = gunzip.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
        String decode = out.toString("UTF-8");

        return decode;
    }
}
