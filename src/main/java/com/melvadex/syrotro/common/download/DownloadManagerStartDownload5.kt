package com.melvadex.syrotro.common.download

import com.liulishuo.okdownload.DownloadTask

/**
 * Suspends exactly as long as onTaskStarted does.
 */
internal suspend fun DownloadManager.runStartDownload5(downloadId: Long, downloadTask: DownloadTask) {
    this.onTaskStarted(downloadId, downloadTask)
}
