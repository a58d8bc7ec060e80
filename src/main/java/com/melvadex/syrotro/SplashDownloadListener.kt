/*
 * Supplies a download listener whose every callback is empty, so the splash ad's app-download
 * progress, pause, failure, finish and install events are accepted and ignored.
 */
package com.melvadex.syrotro

import com.bytedance.sdk.openadsdk.TTAppDownloadListener

// Splash 下载监听器（空实现）
class SplashDownloadListener : TTAppDownloadListener {
    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {}
    override fun onIdle() {}
    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {}
    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {}
    override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {}
    override fun onInstalled(fileName: String, appName: String) {}
}
