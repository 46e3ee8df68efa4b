/*
 * Receives a FileInfo paired with the md5 string of its file.
 */
package com.dordeno.mobile.component.oss.callback;

import com.dordeno.mobile.component.oss.FileInfo;

public interface ResultCallback {
    void onFileReady(String md5, FileInfo fileInfo);
}
