/*
 * Collects getWebsiteManagementList("2") into ItemListCollector, suspending until that flow
 * completes.
 */
package com.melvadex.syrotro.window

suspend fun RootFragment.loadWebsiteManagementList() {
    tabViewModel.getWebsiteManagementList("2").collect(ItemListCollector)
}
