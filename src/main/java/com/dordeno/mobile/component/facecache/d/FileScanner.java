/*
 * Walks the entries of one directory and reports each file whose name has exactly one dot and an
 * extension in a given set, passing its absolute path and last-modified time to a ScanListener.
 * scanPath reports a single file the same way but without any name or extension check. Exceptions
 * thrown by the listener are logged per file, so one failing callback does not stop the scan.
 */
package com.dordeno.mobile.component.facecache.d;

import android.util.Log;

import com.velnonex.trace.Tracer;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileScanner {

    public interface ScanListener {
        /**
         * Called once per accepted file with its absolute path and File.lastModified value, which
         * is 0 if the file no longer exists or cannot be read.
         */
        void onFileFound(String dstArgs, long lastAccess) throws Exception;
    }

    private static final Pattern namePattern;

    static {
        long startTime = System.currentTimeMillis();
        // matches() must cover the whole name, so exactly one dot is required: "IMG_1.JPG" gives
        // base "IMG_1" and extension "JPG", while "a.tar.gz" and "README" do not match and are
        // skipped.
        namePattern = Pattern.compile("([^\\.]*)\\.([^\\.]*)");
        Tracer.log(FileScanner.class, "<clinit>", "()V", startTime);
    }

    public FileScanner() {
        long startTime = System.currentTimeMillis();
        Tracer.log(FileScanner.class, "<init>", "()V", startTime);
    }

    public static void scan(File mediaDir, ScanListener listener, Set<String> availableExtensions)
            throws Exception {
        long startTime = System.currentTimeMillis();

        // File.list returns null when mediaDir is not a directory or cannot be read; both that
        // case and an empty directory end the scan without calling the listener.
        String[] files = mediaDir.list();

        if (files == null || files.length == 0) {
            Tracer.log(FileScanner.class, "scan", "(LFile;LScanUtils$IScanListener;LSet;)V", startTime);
            return;
        }

        Log.d("FaceCache", "total files:" + files.length);
        // Arrays.asList is backed by the array, so reversing the list reverses files in place and
        // the loop visits names in the opposite of the listing order.
        Collections.reverse(Arrays.asList(files));
        for (String name : files) {
            File file = new File(mediaDir, name);
            Matcher m = namePattern.matcher(name);
            try {
                if (m.matches()) {
                    String baseName = m.group(1);
                    String extension = m.group(2);
                    String absolutePath = file.getAbsolutePath();
                    if (extension != null) {
                        // The extension is lowercased before lookup, so availableExtensions must
                        // hold lowercase entries; "JPG" is accepted only if the set contains
                        // "jpg".
                        if (availableExtensions.contains(extension.toLowerCase())) {
                            listener.onFileFound(absolutePath, file.lastModified());
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("FaceCache", e.getMessage());
            }
        }
        Tracer.log(FileScanner.class, "scan", "(LFile;LScanUtils$IScanListener;LSet;)V", startTime);
    }

    public static void scanPath(File path, ScanListener listener, Set<String> availableExtensions)
            throws Exception {
        long startTime = System.currentTimeMillis();

        try {
            // No name pattern or extension filter is applied here, unlike scan.
            listener.onFileFound(path.getAbsolutePath(), path.lastModified());
        } catch (Exception e) {
            Log.e("FaceCache", e.getMessage());
        }
        Tracer.log(FileScanner.class, "scanPath", "(LFile;LScanUtils$IScanListener;LSet;)V", startTime);
    }
}
