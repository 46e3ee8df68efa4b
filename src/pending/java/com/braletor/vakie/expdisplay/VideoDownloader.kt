/*
 * Passes a URL to DownloadWithRamCache and returns its Observable of DownloadTask, naming the file
 * from the URL's hash code.
 */
package com.braletor.vakie.expdisplay

import com.braletor.plugin.retrofit.download.DownloadTask
import com.braletor.plugin.retrofit.download.DownloadWithRamCache
import io.reactivex.Observable

/**
 * Video downloader
 */
object VideoDownloader {
    /**
     * Download
     */
    fun download(url: String): Observable<DownloadTask> {
        // Equal URLs always give the same file name.
        return DownloadWithRamCache.download(url, fileName = "${url.hashCode()}.mp4")
    }
}
