/*
 * Small file helpers that are all null-or-empty tolerant. They cover cutting a path at its last
 * divider, deleting a single regular file, and extracting a zip archive into a folder. UnZipFolder
 * returns the paths of the extracted files and skips any entry whose canonical path would fall
 * outside the output folder.
 */
package com.dordeno.mobile.component.template.util;

import android.text.TextUtils;

import com.velnonex.trace.Tracer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils2 {
    public FileUtils2() {
        long traceBegin = System.currentTimeMillis();
        Tracer.trace(FileUtils2.class, "<init>", "()V", traceBegin);
    }

    /**
     * Returns everything before the last divider. For example, "/a/b/c.xyt" with "/" gives "/a/b",
     * and "/x" gives "" because the index is 0. An empty path, or one with no divider, also gives
     * "".
     */
    public static String getParentPath(String path, String dividerSymbol) {
        long traceBegin = System.currentTimeMillis();
        if (TextUtils.isEmpty(path)) {
            Tracer.trace(FileUtils2.class, "getParentPath", "(LString;LString;)LString;", traceBegin);
            return "";
        }
        int index = path.lastIndexOf(dividerSymbol);
        if (index == -1) {
            Tracer.trace(FileUtils2.class, "getParentPath", "(LString;LString;)LString;", traceBegin);
            return "";
        }
        String parent = path.substring(0, index);
        Tracer.trace(FileUtils2.class, "getParentPath", "(LString;LString;)LString;", traceBegin);
        return parent;
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String path) {
        // Returns true when the path names a regular file and delete() did not throw. Directories,
        // missing paths and empty input return false.
        long traceBegin = System.currentTimeMillis();
        if (TextUtils.isEmpty(path)) {
            Tracer.trace(FileUtils2.class, "deleteFile", "(LString;)Z", traceBegin);
            return false;
        }
        File file = new File(path);
        if (file.isFile()) {
            try {
                file.delete();
            } catch (Exception e) {
                Tracer.trace(FileUtils2.class, "deleteFile", "(LString;)Z", traceBegin);
                return false;
            }

            Tracer.trace(FileUtils2.class, "deleteFile", "(LString;)Z", traceBegin);
            return true;
        }
        Tracer.trace(FileUtils2.class, "deleteFile", "(LString;)Z", traceBegin);
        return false;
    }

    /**
     * Returns null if the archive cannot be opened. Otherwise it returns the written file paths in
     * entry order, while I/O errors during extraction are thrown to the caller.
     */
    public static ArrayList<String> UnZipFolder(String zipFileString, String outPathString) throws Exception {
        long traceBegin = System.currentTimeMillis();
        ZipInputStream inZip;
        FileInputStream fileInputStream;
        try {
            fileInputStream = new FileInputStream(zipFileString);
        } catch (Exception e) {
            Tracer.trace(FileUtils2.class, "UnZipFolder", "(LString;LString;)LArrayList;", traceBegin);
            return null;
        }
        inZip = new ZipInputStream(fileInputStream);
        ZipEntry zipEntry;
        String szName = "";
        ArrayList<String> ret = new ArrayList<String>();
        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();

            if (zipEntry.isDirectory()) {
                // strip the trailing separator from the folder name
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(outPathString + File.separator + szName);
                // skip folders that would be created outside the output folder
                if (!folder.getCanonicalPath().startsWith(new File(outPathString).getCanonicalPath() + File.separator)) {
                    continue;
                }
                folder.mkdirs();
            } else {
                // Joins the folder and entry name with exactly one separator, whether or not
                // outPathString already ends with one.
                String outFilePath = outPathString;
                if (!outPathString.endsWith(File.separator)) {
                    outFilePath += File.separator;
                }

                outFilePath += szName;
                File file = new File(outFilePath);
                // skip entries that would be written outside the output folder
                if (!file.getCanonicalPath().startsWith(new File(outPathString).getCanonicalPath() + File.separator)) {
                    continue;
                }
                // Parent folders are created here because a file entry may come before its
                // directory entry, or have none at all.
                file.getParentFile().mkdirs();
                file.createNewFile();
                FileOutputStream out = new FileOutputStream(file);
                int len;
                byte[] buffer = new byte[1024 * 8];
                // read returns -1 at the end of the current entry, not the whole archive, so each
                // file gets only its own bytes.
                while ((len = inZip.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    out.flush();
                }
                out.close();
                // Records the joined path as built, not the canonical one.
                ret.add(outFilePath);
            }
        }
        inZip.close();
        try {
            fileInputStream.close();
        } catch (Exception e) {
        }
        Tracer.trace(FileUtils2.class, "UnZipFolder", "(LString;LString;)LArrayList;", traceBegin);
        return ret;
    }
}
