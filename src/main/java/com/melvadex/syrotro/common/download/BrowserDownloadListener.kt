/*
 * Receives WebView download requests, guesses a file name from the URL, Content-Disposition and
 * MIME type, and hands it to the shared DownloadProxy.
 */
package com.melvadex.syrotro.common.download

import android.content.Context
import android.webkit.DownloadListener
import android.webkit.URLUtil

/**
 * 浏览器下载监听器
 */
class BrowserDownloadListener(
    private val context: Context
) : DownloadListener {

    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        if (url == null) return

        // 生成文件名
        val fileName = URLUtil.guessFileName(url, contentDisposition, mimetype)

        // 使用下载代理处理
        val proxy = DownloadProxy.getInstance(context)
        // Size is passed as 0, so the contentLength reported by the WebView is not used.
        proxy.enqueueDownload(context, url, fileName, 0)
    }
}
