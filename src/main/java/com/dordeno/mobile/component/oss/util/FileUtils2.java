/*
 * Helpers for local file paths: an existence check, the file name with or without its extension,
 * the extension, and a change-detection key. getFileMsgKey relies on isFileExisted and MD5-hashes
 * the path together with the file's size and last-modified time, so the key changes when either
 * changes. It returns an empty string when the file is absent or hashing throws.
 */
package com.dordeno.mobile.component.oss.util;

import android.text.TextUtils;

import com.dordeno.mobile.platform.util.Md5Utils;

import java.io.File;

public class FileUtils2 {


    public static boolean isFileExisted(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.isFile() && file.exists();
    }

    public static String getFileName(String fileFullPath) {
        File file = new File(fileFullPath);
        String fileName = file.getName();
        if (!TextUtils.isEmpty(fileName)) {
            int extIndex = fileName.lastIndexOf(".");
            // Requiring an index above 0 keeps dot-files whole, so ".nomedia" stays ".nomedia";
            // only the last dot is cut, so "photo.tar.gz" gives "photo.tar".
            if (extIndex > 0) {
                fileName = fileName.substring(0, extIndex);
            }
        }
        return fileName;
    }

    public static String getFileNameWithExt(String fileFullPath) {
        if (fileFullPath == null) {
            return null;
        }
        if (fileFullPath.endsWith(File.separator)) {
            return "";
        }
        int start = fileFullPath.lastIndexOf(File.separator);
        if (start > 0) {
            fileFullPath = fileFullPath.substring(start + 1);
        }
        return fileFullPath;
    }

    public static String getFileExtFromPath(String path) {
        String fileExt = "";
        if (!TextUtils.isEmpty(path)) {
            int index = path.lastIndexOf('.');
            // The dot is searched in the whole path and kept in the result, so "dir/a.jpg" gives
            // ".jpg" and a path with no dot gives "".
            if (index > 0) {
                fileExt = path.substring(index);
            }
        }
        return fileExt;
    }

    public static String getFileMsgKey(String filePath) {
        String fileMsgKey = "";
        if (isFileExisted(filePath)) {
            try {
                File file = new File(filePath);
                // For example, "/sdcard/a.jpg_2048_1700000000000" is hashed, so the same path with
                // a new size or timestamp yields a different key.
                String fileMsg = filePath + "_" + file.length() + "_" + file.lastModified();
                fileMsgKey = Md5Utils.md5(fileMsg);
            } catch (Throwable e) {
            }
        }
        return fileMsgKey;
    }
}
