/*
 * Declares the events one download reports to a listener: start, progress with offset, total
 * length and speed, pause, error, completion and cancellation.
 */
package com.melvadex.syrotro.common.download

import com.melvadex.syrotro.room.DownloadItem

/**
 * 下载回调接口
 */
interface DownloadCallback {
    fun onStart(downloadItem: DownloadItem)
    fun onProgress(downloadItem: DownloadItem, currentOffset: Long, totalLength: Long, speed: Long)
    fun onPause(downloadItem: DownloadItem)
    fun onError(downloadItem: DownloadItem, error: Throwable)
    fun onComplete(downloadItem: DownloadItem)
    fun onCancel(downloadItem: DownloadItem)
}
