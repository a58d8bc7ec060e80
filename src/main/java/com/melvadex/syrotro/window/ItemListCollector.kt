package com.melvadex.syrotro.window

import com.syrotro.utils.WhiteListFilter
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal object ItemListCollector : FlowCollector<NetworkResult<List<String>>> {
    override suspend fun emit(value: NetworkResult<List<String>>) {
        when (value) {
            is NetworkResult.Success -> {
                // Each success replaces the whole URL whitelist; errors and loading keep the
                // previous list.
                WhiteListFilter.urlWhiteList = value.data
            }

            is NetworkResult.Error -> { }

            is NetworkResult.Loading -> { }
        }
    }
}
