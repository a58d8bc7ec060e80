/*
 * Routes a successful list of website entries into the WhiteListFilter URL whitelist. Error and
 * Loading results are ignored.
 */
package com.melvadex.syrotro.window

import com.syrotro.utils.WhiteListFilter
import com.melvadex.syrotro.data.WebsiteManagerListData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal object ItemListCollector : FlowCollector<NetworkResult<List<WebsiteManagerListData>>> {
    override suspend fun emit(value: NetworkResult<List<WebsiteManagerListData>>) {
        when (value) {
            is NetworkResult.Success -> {
                // Each Success passes its whole list to setUrlWhiteList, and an empty list is
                // handed on unchanged.
                WhiteListFilter.setUrlWhiteList(value.data)
            }

            is NetworkResult.Error -> { }

            is NetworkResult.Loading -> { }
        }
    }
}
