/*
 * Runs the first step of a two-request chain: on success it collects isWininviteActivity with an
 * ActivityWinCollector that receives this success result as its initialResult. Loading shows the
 * TabActivity indicator, and errors hide it and go to handleError.
 */
package com.melvadex.syrotro.window

import com.melvadex.syrotro.TabActivity
import com.melvadex.syrotro.data.ActivityInfoData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * Win invite Flow collector
 * On success, checks the invite-activity win status
 */
class WinInviteCollector(private val fragment: RootFragment) : FlowCollector<NetworkResult<*>> {
    override suspend fun emit(result: NetworkResult<*>) {
        // The success branch suspends until the chained flow completes, and the indicator is
        // hidden there rather than here.
        when (result) {
            is NetworkResult.Loading -> {
                (fragment.activity as? TabActivity)?.showLoading(true)
            }
            is NetworkResult.Success -> {
                // Chain: call isWininviteActivity and handle its result
                fragment.tabViewModel.isWininviteActivity().collect(
                    ActivityWinCollector(fragment, result as NetworkResult<ActivityInfoData>)
                )
            }
            is NetworkResult.Error -> {
                (fragment.activity as? TabActivity)?.showLoading(false)
                (fragment.activity as? TabActivity)?.handleError(result.exception)
            }
        }
    }
}
