/*
 * Asks the system media scanner to index a single file path, using the application from
 * ApplicationHolder as the context.
 */
package com.braletor.vakie.utils

import android.media.MediaScannerConnection

object MediaScanHelper {

  /**
   * 刷新媒体库，将文件扫描到媒体数据库表
   */
  @JvmStatic
  fun scanMediaFile(path: String?) {
    if (path.isNullOrBlank()) return
    MediaScannerConnection.scanFile(ApplicationHolder.getApplication(), arrayOf(path), null, null)
  }
}
