/*
 * Ends the history drawer's refresh and load-more indicators, both with success, each time false
 * is emitted; an emitted true changes nothing here.
 */
package com.melvadex.syrotro.biz.ai

import kotlinx.coroutines.flow.FlowCollector

class LoadingStateCollector(private val fragment: AiHomeFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        updateLoading(value)
    }

    private suspend fun updateLoading(loading: Boolean) {
        if (!loading) {
            fragment.mBinding.historyDrawer.refreshLayout.finishRefresh(true)
            fragment.mBinding.historyDrawer.refreshLayout.finishLoadMore(true)
        }
    }
}
