package com.braletor.plugin.retrofit.download

import android.os.Environment
import b.a.i.a_2
import b.a.k
import java.io.File

object DownloadManager {

    private val cacheDir =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + File.separatorChar + "Vakie"

    /**
     * Keyed by url only, so a later call's dir and name are ignored while an entry is reused.
     */
    private val observableCache = HashMap<String, a_2<DownloadInfo>>()


    fun download(url: String, dir: String = cacheDir, name: String): k<DownloadInfo> {
        // 判断文件是否已存在
        val isDownloaded = FileDownloader.factory.isDownloaded(url)

        val element: a_2<DownloadInfo>? = observableCache[url]
        if (element != null) {
            // A cached entry is reused unless its last state is FAIL or CANCEL. A null state also
            // reuses it.
            if (element.j()?.state != DownloadState.FAIL && element.j()?.state != DownloadState.CANCEL) {
                return element
            }
        }

        // 结果
        val result: k<DownloadInfo> = if (!isDownloaded) {
            // 限制相同的下载 url 不会重复多次下载
            val publisher = element ?: a_2.a<DownloadInfo>()
            // Only urls not yet downloaded enter the cache. Downloaded ones are fetched directly
            // each time.
            observableCache[url] = publisher

            FileDownloader.factory.download(url, dir, name)
                .d { downloadInfo -> publisher.onNext(downloadInfo) }

            publisher
        } else {
            FileDownloader.factory.download(url, dir, name)
        }

        return result
    }
}
