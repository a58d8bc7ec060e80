/*
 * Download listener behind the video save button that reports through toasts only: on pause, on
 * error and on completion. Start, progress and cancel do nothing, so no progress is shown while
 * the file downloads.
 */
package com.melvadex.syrotro.biz.ai

import com.melvadex.syrotro.common.download.DownloadCallback
import com.melvadex.syrotro.room.DownloadItem
import app.analytics.ToastHelper

class VideoSaveDownloadCallback : DownloadCallback {
    override fun onStart(downloadItem: DownloadItem) {
    }

    override fun onProgress(
        downloadItem: DownloadItem,
        downloadedBytes: Long,
        totalBytes: Long,
        speed: Long
    ) {
    }

    override fun onPause(downloadItem: DownloadItem) {
        ToastHelper.show("下载已暂停")
    }

    override fun onError(
        downloadItem: DownloadItem,
        error: Throwable
    ) {
        ToastHelper.show("下载失败")
    }

    override fun onComplete(downloadItem: DownloadItem) {
        ToastHelper.show("下载成功")
    }

    override fun onCancel(downloadItem: DownloadItem) {
    }
}
