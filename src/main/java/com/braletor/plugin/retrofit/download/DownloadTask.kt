/*
 * Mutable record of one download's state, source URL, target file path and progress percent.
 */
package com.braletor.plugin.retrofit.download

class DownloadTask {
    var status: DownloadState = DownloadState.NORMAL
    var url: String? = null
    var filePath: String? = null
    var percent = 0
}
