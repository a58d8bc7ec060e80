/*
 * Receives the variety hot-search results for ActivateHotFragment and, for each Success, puts its
 * data, cast to List<Category>, into card index 2. Every other result is ignored.
 */
package com.melvadex.syrotro.fragment

import app.provider2.Category
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class HotCategoryCollectorTwo(private val fragment: ActivateHotFragment) :
    FlowCollector<NetworkResult<*>> {
    override suspend fun emit(value: NetworkResult<*>) = onResult(value)

    suspend fun onResult(result: NetworkResult<*>) {
        if (result is NetworkResult.Success<*>) {
            fragment.categoryAdapter.updateCategoryItems(
                2,
                result.data as List<Category>
            )
        }
    }
}
