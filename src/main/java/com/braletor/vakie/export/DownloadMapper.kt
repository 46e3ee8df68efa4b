/*
 * Turns the permission result into the template download stream, saving the file under the
 * template directory with a name taken from its URL.
 */
package com.braletor.vakie.export

import com.braletor.plugin.retrofit.download.DownloadInfo
import com.braletor.plugin.retrofit.download.DownloadManager
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.utils.FileDirUtils
import com.braletor.vakie.utils.ImageUrlUtils
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 下载模板
 */
class DownloadMapper(private val template: TemplateInfo) : Function<Boolean, Observable<DownloadInfo>> {
    override fun apply(nextAble: Boolean): Observable<DownloadInfo> {
        if (!nextAble) {
            // A false result becomes an error stream, so no download starts.
            return Observable.error(IllegalStateException("permission is not ok"))
        }
        // The !! throws if no file name can be taken from the URL.
        val fileName = ImageUrlUtils.getFileName(template.templateUrl)!!
        return DownloadManager.download(
            template.templateUrl, FileDirUtils.getDirectoryPath("template"), fileName)
    }
}
