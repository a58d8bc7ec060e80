/*
 * Passes each network result carrying a media-item list straight to the owning TvFragment's guess
 * handler.
 */
package com.melvadex.syrotro.fragment

import com.melvadex.syrotro.data.MediaItemData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class AnimeGuessCollector(
    private val fragment: TvFragment
) : FlowCollector<NetworkResult<List<MediaItemData>>> {
    /**
     * Every result variant reaches the handler unchanged, and the collector keeps no state.
     */
    override suspend fun emit(value: NetworkResult<List<MediaItemData>>) { fragment.handleGuessResult(value) }
}
