/*
 * Turns a string into Base64 text of its deflated bytes and back again. Both directions use the
 * platform default charset for the string-to-bytes step and Base64 with NO_PADDING, so compress
 * and uncompress are meant to be used as a pair on the same device.
 */
package com.dordeno.mobile.component.filecache;

import android.util.Base64;

import com.velnonex.trace.Tracer;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class StringCompressor {

    public StringCompressor() {
        long startTime = System.currentTimeMillis();
        Tracer.log(StringCompressor.class, "<init>", "()V", startTime);
    }

    //压缩
    public static String compress(String str) {
        long startTime = System.currentTimeMillis();
        //压缩
        Deflater compresser = new Deflater(Deflater.BEST_COMPRESSION);
        // getBytes() uses the platform default charset; a null str throws NullPointerException.
        compresser.setInput(str.getBytes());
        compresser.finish();
        // Output is drained in chunks of at most 256 bytes; deflate is called until finished
        // reports all input compressed and the stream end written, so a 1000-byte result takes at
        // least four passes.
        byte[] result = new byte[256];
        int length;
        ByteArrayOutputStream out = new ByteArrayOutputStream(result.length);
        while (!compresser.finished()) {
            length = compresser.deflate(result);
            out.write(result, 0, length);
        }
        // Frees the native zlib memory held by the Deflater instead of leaving it until
        // finalization.
        compresser.end();

        // NO_PADDING drops trailing '=' characters; uncompress decodes with the same flag.
        String encoded = Base64.encodeToString(out.toByteArray(), Base64.NO_PADDING);
        Tracer.log(StringCompressor.class, "compress", "(LString;)LString;", startTime);
        return encoded;
    }

    //解压缩
    public static String uncompress(String compressedStr) {
        long startTime = System.currentTimeMillis();
        // Invalid Base64 makes decode throw IllegalArgumentException here, outside the try, so it
        // reaches the caller instead of producing null.
        byte[] input = Base64.decode(compressedStr, Base64.NO_PADDING);
        Inflater decompresser = new Inflater();
        decompresser.setInput(input);
        String outputString = null;
        byte[] result = new byte[256];
        int resultLength;
        ByteArrayOutputStream out = new ByteArrayOutputStream(result.length);
        try {
            while (!decompresser.finished()) {
                resultLength = decompresser.inflate(result);
                // inflate returns 0 when it cannot make progress; if the stream is unfinished and
                // wants more input or a dictionary, looping again would spin forever on truncated
                // data, so that case becomes a DataFormatException.
                if (resultLength == 0 && !decompresser.finished() && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    throw new DataFormatException("incomplete input");
                }
                out.write(result, 0, resultLength);
            }
            // Decoded with the default charset, mirroring getBytes in compress.
            outputString = out.toString();
        } catch (DataFormatException e) {
            // On corrupt or truncated input the exception is only printed and the method returns
            // null, so callers must handle a null result.
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike to free the Inflater's native memory.
            decompresser.end();
            Tracer.log(StringCompressor.class, "uncompress", "(LString;)LString;", startTime);
        }
        return outputString;
    }

}
