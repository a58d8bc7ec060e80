/*
 * Loads management list "2" as the URL list and, when the url is not in it and filtering is
 * enabled, applies CSS rules for the host and briefly shows the blocked-ad count.
 */
package com.melvadex.syrotro.activity2

import android.webkit.WebView
import com.melvadex.syrotro.network.NetworkManager
import com.melvadex.syrotro.network.NetworkResult
import com.syrotro.utils.WebFilterPrefs
import com.syrotro.utils.WhiteListFilter

suspend fun WebActivity.checkWebsiteList(url: String, host: String, view: WebView?) {
    val repo = NetworkManager.getInstance(this).repository
    val result = repo.getWebsiteManagementList("2")
    if (result is NetworkResult.Success) {
        val urlList = result.data.orEmpty()
        WhiteListFilter.setUrlWhiteList(urlList)
        if (!WhiteListFilter.isInUrlWhiteList(url) &&
            WebFilterPrefs.instance.isFilterEnabled()
        ) {
            WhiteListFilter.rules.applyCssRules(host, view) { count ->
                if ((count.toIntOrNull() ?: 0) > 0) {
                    binding.tvIntercept.text = "已经拦截${count}条广告"
                    expandWidth(binding.clAd)
                    // After 5 seconds the banner collapses and the count is added to the filter
                    // total, so "3" adds 3 only once the banner closes.
                    binding.tvIntercept.postDelayed({
                        collapseWidth(binding.clAd)
                        WebFilterPrefs.instance.addFilterCount(count.toIntOrNull() ?: 0)
                    }, 5000)
                }
            }
        }
    }
}
