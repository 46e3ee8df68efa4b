package com.braletor.plugin.retrofit.download

/**
 * A cached FAIL or CANCEL lets DownloadManager restart that url.
 */
enum class DownloadState {
    /** 默认状态  */
    NORMAL,
    /** 开始下载  */
    START,
    /** 下载中  */
    PROGRESS,
    /** 下载失败  */
    FAIL,
    /** 下载完成  */
    COMPLETE,
    /** 取消下载  */
    CANCEL,
    /**已下载过  */
    DOWNLOADED,
}
