package com.melvadex.syrotro.common.download

import com.liulishuo.okdownload.DownloadTask

/**
 * Suspends exactly as long as startDownloadTask does.
 */
internal suspend fun DownloadManager.runStartDownload5(downloadId: Long, downloadTask: DownloadTask) {
    this.startDownloadTask(downloadId, downloadTask)
}
