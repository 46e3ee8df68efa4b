package com.dordeno.mobile.component.oss;

/**
 * What ResultCallback.onFileReady hands over for a file once its md5 is known; the tree reads
 * no member of it.
 */
public class FileInfo {
}
