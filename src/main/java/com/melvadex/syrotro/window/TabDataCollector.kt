package com.melvadex.syrotro.window

import com.melvadex.syrotro.TabActivity
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector for tab list data
 * Collects Flow emissions and handles loading, success, and error states
 * Also initializes dynamic tabs after data is loaded
 */
class TabDataCollector(private val fragment: RootFragment) : FlowCollector<NetworkResult<*>> {
    /**
     * Dynamic tabs are set up on both success and error, so the tab bar is still built when the
     * list request fails.
     */
    override suspend fun emit(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Loading -> {
                (fragment.activity as? TabActivity)?.showLoading(true)
            }
            is NetworkResult.Success -> {
                (fragment.activity as? TabActivity)?.showLoading(false)
                // Tab data is stored before setupDynamicTabs runs, so the tabs are built from this
                // response.
                fragment.processTabData(result.data as List<com.melvadex.syrotro.data.MiddlePageConfigData>)
                // Now initialize dynamic tabs with the latest data
                fragment.setupDynamicTabs()
            }
            is NetworkResult.Error -> {
                (fragment.activity as? TabActivity)?.showLoading(false)
                (fragment.activity as? TabActivity)?.handleError(result.exception)
                // Still initialize dynamic tabs
                fragment.setupDynamicTabs()
            }
        }
    }
}
