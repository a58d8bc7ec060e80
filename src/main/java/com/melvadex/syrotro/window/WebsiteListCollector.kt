package com.melvadex.syrotro.window

import com.syrotro.utils.WhiteListFilter
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal object WebsiteListCollector : FlowCollector<NetworkResult<List<String>>> {
    override suspend fun emit(value: NetworkResult<List<String>>) {
        when (value) {
            is NetworkResult.Success -> {
                // Each success replaces the whole host whitelist; errors and loading keep the
                // previous list.
                WhiteListFilter.hostWhiteList = value.data
            }

            is NetworkResult.Error -> { }

            is NetworkResult.Loading -> { }
        }
    }
}
