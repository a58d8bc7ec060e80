/*
 * Sends a page's scheme and host to the site-detection service; any label other than
 * "unmarked_url" is counted as dangerous and opens an InterceptDialog that goes back or finishes
 * the activity.
 */
package com.melvadex.syrotro.activity2

import android.net.Uri
import com.melvadex.syrotro.data.WebSiteDetectionData
import com.melvadex.syrotro.dialog.InterceptDialog
import com.melvadex.syrotro.network.NetworkManager
import com.melvadex.syrotro.network.NetworkResult
import com.syrotro.utils.UrlExtractor
import com.syrotro.utils.WebFilterPrefs

suspend fun WebActivity.detectUrl(it: String, url: String) {
    var webUrl = it
    if (url.startsWith("baiduboxapp://v1/browser/open")) {

        // The longest URL UrlExtractor picks from the string is used instead, keeping it unchanged
        // when null.
        webUrl = UrlExtractor.pickLongestUrl(webUrl) ?: webUrl
    }
    val webHost = Uri.parse(webUrl).host
    val webScheme = Uri.parse(webUrl).scheme
    var transferredWebHost = webHost ?: webUrl
    if ((webScheme?.isNotEmpty()) == true) {
        transferredWebHost = "$webScheme://$transferredWebHost"
    }
    val repo = NetworkManager.getInstance(this).repository
    val result = repo.webSiteUrlDetection(transferredWebHost)
    if (result is NetworkResult.Success) {
        val data = result.data
        if (data.labels != "unmarked_url") {
            WebFilterPrefs.instance.addDangerousWebCount(1)
            InterceptDialog(this, data.labels) {
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack()
                } else {
                    finish()
                }
            }.show()
        }
    }
}
