/*
 * Requests the website management list with the argument "1" and feeds its results to
 * WebsiteListCollector.
 */
package com.melvadex.syrotro.window

internal class WebsiteListJob(private val fragment: RootFragment) {
    suspend fun run() {
        fragment.tabViewModel.getWebsiteManagementList("1").collect(WebsiteListCollector)
    }
}
