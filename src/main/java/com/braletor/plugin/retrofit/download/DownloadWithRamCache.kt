/*
 * Shares download progress per URL through in-memory BehaviorSubjects layered over
 * DownloadCacheManager, so repeated calls for one URL reuse one stream; failed or cancelled
 * entries are restarted, and disk-cached URLs bypass the memory map.
 */
package com.braletor.plugin.retrofit.download

import android.os.Environment
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.io.File

object DownloadWithRamCache {
    private val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + File.separatorChar + "Vakie"
    private val downloadCache = HashMap<String, BehaviorSubject<DownloadTask>>()

    /**
     * 与内存缓存机制结合的下载方式。
     * 内存中已有未失败、未取消的下载时直接复用；磁盘未缓存时新建下载并放入内存缓存。
     */
    fun download(
        url: String,
        targetFileDir: String? = DownloadWithRamCache.downloadDir,
        fileName: String,
    ): Observable<DownloadTask> {
        val isCached = DownloadCacheManager.hasDownloadByUrl(url)
        val cached = downloadCache[url]
        val memCacheHit = cached?.let {
            // A stored subject with no value yet also counts as a hit, since a null status differs
            // from both FAIL and CANCEL.
            it.value?.status != DownloadState.FAIL && it.value?.status != DownloadState.CANCEL
        } ?: false
        return when {
            memCacheHit -> cached!!

            !isCached -> {
                // Reusing a failed or cancelled subject means its existing subscribers receive the
                // restarted download's events.
                val subject = cached ?: BehaviorSubject.create()
                downloadCache[url] = subject
                // 将下载进度转发给内存缓存中的 Subject
                DownloadCacheManager.download(url, targetFileDir, fileName).subscribe {
                    subject.onNext(it)
                }
                subject
            }

            else -> {
                // Disk-cached URLs get the manager's stream directly, without a memory entry.
                DownloadCacheManager.download(
                    url,
                    targetFileDir,
                    fileName
                )
            }
        }
    }
}
