/*
 * Fetches management list "1", loads it into WhiteListFilter as the host list and, when the url
 * matches, stops the WebView and shows a BLOCKED error.
 */
package com.melvadex.syrotro.activity2

import android.util.Log
import android.webkit.WebView
import com.melvadex.syrotro.network.NetworkManager
import com.melvadex.syrotro.network.NetworkResult
import com.syrotro.utils.WhiteListFilter

suspend fun WebActivity.checkBlockedUrl(url: String, it: WebView?) {
    val repo = NetworkManager.getInstance(this).repository
    val result = repo.getWebsiteManagementList("1")
    // On any non-success result nothing is checked and the page keeps loading.
    if (result is NetworkResult.Success) {
        // A null payload is passed on as an empty list.
        val list = result.data.orEmpty()
        WhiteListFilter.setHostWhiteList(list)
        val isInDomainWhiteList = WhiteListFilter.isInHostWhiteList(url)
        if (isInDomainWhiteList) {
            it?.stopLoading()
            showError(WebActivity.ErrorType.BLOCKED, url)
            Log.e("WebActivity", "⚠️ onPageStarted拦截网址: $url")
        }
    }
}
