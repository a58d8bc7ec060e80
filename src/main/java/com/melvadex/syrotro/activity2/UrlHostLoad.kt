/*
 * Loads target unchanged in the web view; host only appears in the log.
 */
package com.melvadex.syrotro.activity2

import android.util.Log

/**
 * 加载带域名的地址（没有域名的地址由 loadUrl 直接加载）
 */
suspend fun WebActivity.loadUrlHost(host: String, target: String) {
    binding.webView.loadUrl(target)
    Log.d("WebActivity", "加载URL: $target (host: $host)")
}
