/*
 * Hands out one shared progress stream per url, so a repeated request for a url whose download is
 * still active reuses that stream and does not start another download. The transfer itself and the
 * cache check are delegated to FileDownloader; this object only keeps the subjects.
 */
package com.braletor.plugin.retrofit.download

import android.os.Environment
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.io.File

object DownloadManager {

    private val cacheDir =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + File.separatorChar + "Vakie"

    /**
     * Keyed by url. An entry is replaced when a new download starts and is not removed here.
     */
    private val observableCache = HashMap<String, BehaviorSubject<DownloadInfo>>()


    fun download(url: String, dir: String = cacheDir, fileName: String): Observable<DownloadInfo> {
        // 判断文件是否已存在
        val isDownloaded = FileDownloader.isCached(url)

        val element: BehaviorSubject<DownloadInfo>? = observableCache[url]
        if (element != null) {
            // A subject with no value yet, or whose last state is anything but FAIL or CANCEL, is
            // returned as is; only those two states let a fresh download start.
            if (element.value?.state != DownloadState.FAIL && element.value?.state != DownloadState.CANCEL) {
                return element
            }
        }

        // 结果
        val result: Observable<DownloadInfo> = if (!isDownloaded) {
            // 限制相同的下载 url 不会重复多次下载
            val publisher = BehaviorSubject.create<DownloadInfo>()
            observableCache[url] = publisher

            // Subscribing here starts the download at once. BehaviorSubject replays the latest
            // info to later subscribers, and only onNext items are forwarded.
            FileDownloader.download(url, dir, fileName)
                .subscribe { downloadInfo -> publisher.onNext(downloadInfo) }

            publisher
        } else {
            // A url that is already cached bypasses the map and gets FileDownloader's own
            // observable.
            FileDownloader.download(url, dir, fileName)
        }

        return result
    }
}
