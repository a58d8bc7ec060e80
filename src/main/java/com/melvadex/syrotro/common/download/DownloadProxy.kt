/*
 * Singleton entry point for new downloads: a repeat of the same URL within 1500 ms is dropped,
 * file permissions are requested, then .apk files go to a details dialog and all other files go
 * straight to DownloadManager. Either path can end in a short action dialog that opens
 * DownloadManageActivity.
 */
package com.melvadex.syrotro.common.download

import android.content.Context
import android.content.Intent
import com.melvadex.syrotro.biz.download.DownloadManageActivity
import com.melvadex.syrotro.common.component.DownloadDialog
import com.melvadex.syrotro.common.permission.PermissionUtils
import com.melvadex.syrotro.room.DownloadItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.analytics.DebugLogger
import app.analytics.ToastHelper

/**
 * 下载代理类
 * 管理下载流程的各个阶段
 */
class DownloadProxy private constructor() {

    /**
     * Only the latest accepted request is remembered, so alternating between two URLs never
     * triggers the debounce.
     */
    private var lastUrl: String? = null
    private var lastRequestTime: Long = 0

    companion object {
        @Volatile
        private var INSTANCE: DownloadProxy? = null

        /**
         * The volatile read skips the lock once the instance exists; the context argument plays no
         * part in construction.
         */
        fun getInstance(context: Context): DownloadProxy {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: DownloadProxy().also {
                    INSTANCE = it
                }
            }
        }

        /**
         * The suffix check ignores case, e.g. "App.APK" opens the details dialog while "a.pdf"
         * starts at once.
         */
        private fun dispatchDownload(
            fileName: String,
            proxy: DownloadProxy,
            context: Context,
            url: String,
            size: Long
        ) {
            // 根据文件类型决定是否显示下载详情
            if (fileName.endsWith(".apk", ignoreCase = true)) {
                proxy.showDownloadDialog(context, url,fileName, size)
            } else {
                proxy.startDownloadDirectly(context, url, fileName,size)
            }
        }

        private fun onPermissionDenied() {
            ToastHelper.show("没有存储权限，请授权后重试")
        }

        /**
         * Shows the action dialog only for a non-null item, so a null item from the details dialog
         * produces only the log line.
         */
        private fun showDownloadingDialog(context: Context, downloadItem: DownloadItem?) {

            DebugLogger.errorWithTag("download", "proxy  setOnDissmissListener $downloadItem"  )
            downloadItem?.let {
                ActionDialogs.showActionDialog(context, "下载中，", "点击查看或取消") {
                     openDownloadManager(context)
                }
            }

        }

        private fun openDownloadManager(context: Context) {
            val intent = Intent(context, DownloadManageActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * 入队下载
     */
    fun enqueueDownload(context: Context, url: String, fileName: String, size: Long) {


        // 防抖检查：若同一 URL 在 1500ms 内重复调用，忽略
        val now = System.currentTimeMillis()
        // Same URL at t=1000 then t=2400 is dropped (1400 < 1500); at t=2500 it passes. A dropped
        // call leaves the stored time unchanged.
        if (url == lastUrl && now - lastRequestTime < 1500) {
            DebugLogger.debugWithTag("DownloadProxy", "同一 URL 在一秒内重复调用，忽略: $url")
            return
        }
        // Stamped before the permission result, so even a request that is later denied blocks the
        // same URL for 1500 ms.
        lastUrl = url
        lastRequestTime = now

        // 检查存储权限，缺失则发起申请
        PermissionUtils.requestFilePermissions(context,{
            dispatchDownload(fileName, this, context, url, size)
        }, {
            onPermissionDenied()
        })

    }

    /**
     * 显示下载详情对话框
     */
    private fun showDownloadDialog(context: Context, url: String, fileName: String, size: Long) {
        // The size is passed on as given, which is 0 when the request comes from the browser
        // listener.
        DownloadDialog.Builder(context)
            .setTitle("下载文件")
            .setFileName(fileName)
            .setSize(size)
            .setUrl(url)
            .setListener { downloadItem ->
                showDownloadingDialog(context, downloadItem)
            }
            .show()
    }


    /**
     * 直接开始下载（不显示下载详情对话框）
     */
    private fun startDownloadDirectly(context: Context, url: String, fileName: String, size: Long) {
        // 使用DownloadManager下载
        val downloadManager = DownloadManager.getInstance(context)


        // 使用协程启动下载
        CoroutineScope(Dispatchers.Main).launch {
            // The action dialog appears only after startDownload returns without throwing; any
            // Exception becomes a toast with its message instead.
            try {
                downloadManager.startDownload(url, fileName)
                ActionDialogs.showActionDialog(context, "下载中，", "点击查看或取消") {
                    openDownloadManager(context)
                }
            } catch (e: Exception) {
                ToastHelper.show("下载失败: ${e.message}")
            }
        }
    }
}
