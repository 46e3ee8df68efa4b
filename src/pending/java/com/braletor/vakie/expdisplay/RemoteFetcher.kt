package com.braletor.vakie.expdisplay

import b.a.k
import com.braletor.plugin.retrofit.download.DownloadInfo
import com.braletor.plugin.retrofit.download.DownloadManager

object RemoteFetcher {

    // downloads the file at the url, keyed by the url's hash code
    fun fetch(url: String): k<DownloadInfo> {
        return DownloadManager.instance.download(url, fileName = "${url.hashCode()}")
    }
}
