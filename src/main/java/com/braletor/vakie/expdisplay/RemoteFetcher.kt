package com.braletor.vakie.expdisplay

import io.reactivex.Observable
import com.braletor.plugin.retrofit.download.DownloadInfo
import com.braletor.plugin.retrofit.download.DownloadManager

object RemoteFetcher {

    // downloads the file at the url, keyed by the url's hash code
    fun fetch(url: String): Observable<DownloadInfo> {
        return DownloadManager.download(url, fileName = "${url.hashCode()}")
    }
}
