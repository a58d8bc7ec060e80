/*
 * Passes each result from the animation list flow to ActivateTvFragment.handleGuessResult, tagged
 * "动漫" so it is cached under that tab.
 */
package com.melvadex.syrotro.fragment

import com.melvadex.syrotro.data.MediaItemData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class AnimationResultCollector(private val fragment: ActivateTvFragment) :
    FlowCollector<NetworkResult<List<MediaItemData>>> {
    override suspend fun emit(value: NetworkResult<List<MediaItemData>>) {
        fragment.handleGuessResult(value, "动漫")
    }
}
