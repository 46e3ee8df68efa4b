/*
 * Static file-system helpers for laying out the model directory: recursive deletion, directory
 * creation, parent-path extraction and copying an app asset into a file. copyAsset ties the others
 * together. It derives the output's parent with getParentDirectory and creates it with
 * createDirectory. It then compares the existing file with a marked asset stream through
 * isSameContent, and rewinds that stream before writing. copyAsset and getParentDirectory catch
 * exceptions and report failure through their return values.
 */
package com.dordeno.mobile.component.smarttrim;

import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class FileHelper {

    /**
     * Deletes depth-first: files through deleteFile, subdirectories recursively, then the emptied
     * directory itself. It stops at the first child that fails and returns false, leaving the
     * remaining entries in place. Example: for dir holding a.txt and sub/b.txt, b.txt is removed
     * before sub, and both a.txt and sub are removed before dir.
     */
    public static boolean deleteDirectory(String path) {
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        File dir = new File(path);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dir.exists() || !dir.isDirectory()) {
            return false;
        }
        boolean flag = true;
        File[] files = dir.listFiles();
        // listFiles gives null when the listing fails; that case counts as success without
        // deleting anything.
        if (files == null) {
            return true;
        }
        // 删除文件夹下的所有文件(包括子目录)
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } // 删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        // dir.delete only succeeds on an empty directory, which is why every child is removed
        // first.
        if (!flag) {
            return false;
        }
        // 删除当前目录
        return dir.delete();
    }

    /**
     * Returns true once delete has been called on an existing regular file, without checking
     * delete's own result; empty paths, directories and missing files give false.
     */
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (file.isFile()) {
            try {
                file.delete();
                return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * The result comes from re-checking the path after mkdirs, so a directory that exists by then
     * counts as success, even if mkdirs itself did not create it.
     */
    public static boolean createDirectory(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return false;
        }
        File file = new File(dir);
        if (file.exists() && file.isDirectory()) {
            return true;
        } else {
            file.mkdirs();
            file = new File(dir);
            return file.exists() && file.isDirectory();
        }
    }

    /**
     * Returns true only when bytes were written. It returns false for null or empty arguments and
     * for any exception, and also when the existing file already matches the asset, so false alone
     * does not mean failure.
     */
    public static boolean copyAsset(String assetName, String outPath, AssetManager mgr) {
        if (mgr == null) {
            return false;
        }
        if (TextUtils.isEmpty(assetName)) {
            return false;
        }
        if (TextUtils.isEmpty(outPath)) {
            return false;
        }

        String parentFolder = getParentDirectory(outPath);
        File parentFile = new File(parentFolder);
        if (!parentFile.exists() || !parentFile.isDirectory()) {
            createDirectory(parentFolder);
        }

        InputStream is = null;
        InputStream bis = null;
        OutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            is = mgr.open(assetName);
            // The comparison reads ahead, so the stream must be rewindable. A non-markable stream
            // is wrapped in a 16 KB buffer and marked at its start with a 1024-byte limit, which
            // covers the at most 128 bytes isSameContent reads.
            if (is.markSupported()) {
                bis = is;
            } else {
                bis = new BufferedInputStream(is, 16 * 1024);
                bis.mark(1024);
            }

            File outFile = new File(outPath);

            // Check the out file and the mark asset stream are same or not.
            if (outFile.exists() && isSameContent(bis, outFile)) {
                return false;
            }

            // Rewinds to the mark so the bytes consumed by the comparison are also written to the
            // output.
            bis.reset();
            fos = new FileOutputStream(outPath);
            byte[] buf = new byte[2048];
            bos = new BufferedOutputStream(fos, 2048);
            int len;
            while ((len = bis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // The buffered stream is flushed and closed before fos so its pending bytes reach the
            // file. Each close has its own guard, so one failure does not skip the rest.
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (Throwable ignored) {
                }
            }
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (Throwable ignored) {
                }
            }
            // bis is the same object as is when the asset stream was markable; the identity check
            // stops it from being closed twice.
            if (bis != null && bis != is) {
                try {
                    bis.close();
                } catch (Throwable ignored) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Compares the stream's available byte count with the file length, then the first read of up
     * to 128 bytes from each side. Example: a 500-byte asset and a 500-byte file pass the length
     * test, and their leading 128-byte blocks then decide the result.
     */
    private static boolean isSameContent(InputStream input, File file) {
        long available;
        try {
            available = input.available();
            if (available != file.length()) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        byte[] ibuffer = new byte[128];
        byte[] fsbuffer = new byte[128];
        boolean isSame = false;
        FileInputStream fs = null;
        try {
            fs = new FileInputStream(file);
            long fsNumRead = fs.read(fsbuffer);
            long isNumRead = input.read(ibuffer);
            if (isNumRead != fsNumRead) {
                return false;
            }
            isSame = true;
            for (int i = 0; i < isNumRead; i++) {
                if (fsbuffer[i] != ibuffer[i]) {
                    isSame = false;
                    break;
                }
            }
        } catch (FileNotFoundException e) {
            // A failed read of the file counts as matching content
            e.printStackTrace();
            isSame = true;
        } catch (IOException e) {
            e.printStackTrace();
            isSame = true;
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSame;
    }

    /**
     * Returns the text before the last separator plus a trailing '/', so '/data/m/x.bin' gives
     * '/data/m/'. A path with no separator, or whose only separator is at index 0 such as
     * '/x.bin', gives the empty string.
     */
    public static String getParentDirectory(String filePath) {
        String dir = "";
        try {
            if (!TextUtils.isEmpty(filePath)) {
                int pos = filePath.lastIndexOf(File.separator);
                if (pos > 0) {
                    dir = filePath.substring(0, pos) + "/";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dir;
    }
}
