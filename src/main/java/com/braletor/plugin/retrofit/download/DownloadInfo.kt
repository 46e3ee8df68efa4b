/*
 * Mutable snapshot of one download's state, url, saved path and size.
 */
package com.braletor.plugin.retrofit.download

class DownloadInfo{

    var state: DownloadState = DownloadState.NORMAL

    var url: String? = null

    var path: String? = null

    var size = 0
}
