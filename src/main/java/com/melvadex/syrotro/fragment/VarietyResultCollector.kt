/*
 * Passes each result from the variety list flow to ActivateTvFragment.handleGuessResult, tagged
 * "综艺" so it is cached under that tab.
 */
package com.melvadex.syrotro.fragment

import com.melvadex.syrotro.data.MediaItemData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class VarietyResultCollector(private val fragment: ActivateTvFragment) :
    FlowCollector<NetworkResult<List<MediaItemData>>> {
    override suspend fun emit(value: NetworkResult<List<MediaItemData>>) {
        fragment.handleGuessResult(value, "综艺")
    }
}
