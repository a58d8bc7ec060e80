package com.melvadex.syrotro.common.download

/**
 * 下载状态枚举
 */
enum class DownloadStatus {
    /**
     * Reordering constants changes ordinal() and compareTo results.
     */
    INIT,          // 初始化
    PENDING,       // 等待中
    DOWNLOADING,   // 下载中
    PAUSED,        // 已暂停
    COMPLETED,     // 已完成
    FAILED,        // 失败
    CANCELLED      // 已取消
}
