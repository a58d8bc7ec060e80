package com.melvadex.syrotro.room

/**
 * Declaration order fixes each constant's ordinal, starting with PENDING at zero.
 */
enum class DownloadStatus {
    PENDING,      // 等待下载
    DOWNLOADING,  // 正在下载
    PAUSED,       // 已暂停
    COMPLETED,    // 下载完成
    FAILED,        // 下载失败
    CANCELLED
}
