/*
 * Routes every emitted media-list result to the owning fragment's guess handler, adding no logic
 * of its own.
 */
package com.melvadex.syrotro.fragment

import com.melvadex.syrotro.data.MediaItemData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class MovieGuessCollector(
    private val fragment: TvFragment
) : FlowCollector<NetworkResult<List<MediaItemData>>> {
    /**
     * Each emission is forwarded unchanged, whatever result variant it is.
     */
    override suspend fun emit(value: NetworkResult<List<MediaItemData>>) { fragment.handleGuessResult(value) }
}
