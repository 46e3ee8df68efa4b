/*
 * Path helpers: a change-sensitive key built from path, size and modification time, a validity
 * check, and name and extension extraction. Each works on the path text or File metadata, never on
 * file contents.
 */
package com.dordeno.mobile.component.oss.file;

import android.text.TextUtils;

import com.dordeno.mobile.platform.util.Md5Util;

import java.io.File;

public class FileUtils2 {

    /**
     * The key changes when the path, size or lastModified changes: '/a/b.mp4' with 10 bytes and
     * lastModified 5000 hashes '/a/b.mp4105000'. Invalid files and any thrown error give the empty
     * string.
     */
    public static String getFileKey(String filePath) {
        String fileKey = "";
        try {
            if (isValidFile(filePath)) {
                File file = new File(filePath);
                long fileSize = file.length();
                long lastModified = file.lastModified();
                fileKey = Md5Util.md5(filePath + "" + fileSize + "" + lastModified);
            }
        } catch (Throwable e) {
        } finally {
            return fileKey;
        }
    }

    public static boolean isValidFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return (file.isFile() && file.exists());
    }

    /**
     * Cuts at the last dot; a dot at index 0, as in '.nomedia', is kept, so that name comes back
     * whole.
     */
    public static String getFileNameWithoutExtension(String filePath) {
        String name = new File(filePath).getName();
        if (!TextUtils.isEmpty(name)) {
            int position = name.lastIndexOf(".");
            if (position > 0) {
                name = name.substring(0, position);
            }
        }
        return name;
    }

    public static String getFileName(String filePath) {
        if (filePath == null) {
            return null;
        }
        if (filePath.endsWith(File.separator)) {
            return "";
        }
        int index = filePath.lastIndexOf(File.separator);
        if (index > 0) {
            filePath = filePath.substring(index + 1);
        }
        return filePath;
    }

    /**
     * The result includes the dot, so 'clip.mp4' gives '.mp4'; no dot, or a dot only at index 0,
     * gives the empty string.
     */
    public static String getFileExtension(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            int extensionPos = filePath.lastIndexOf('.');
            if (extensionPos > 0) {
                return filePath.substring(extensionPos);
            }
        }
        return "";
    }

}
