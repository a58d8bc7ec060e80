/*
 * Collects the mark-all-read flow; Success, Loading and Error each match an empty branch, so
 * collecting only runs the request.
 */
package com.melvadex.syrotro.activity

import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

object AllReadCollector : FlowCollector<NetworkResult<Boolean>> {
    override suspend fun emit(result: NetworkResult<Boolean>) {
        when (result) {
            is NetworkResult.Success -> {

            }
            is NetworkResult.Loading -> {

            }
            is NetworkResult.Error -> {

            }
        }
    }
}
