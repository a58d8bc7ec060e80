/*
 * Caches the default service address from a fetched address list as JSON in the "ADDRESS" SPUtils
 * store. Error and Loading results leave the store untouched.
 */
package com.melvadex.syrotro.window

import com.bytedance.sdk.dp.utils.SPUtils
import com.google.gson.Gson
import com.melvadex.syrotro.data.ServiceAddressList
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal object NormalAddressCollector : FlowCollector<NetworkResult<List<ServiceAddressList>>> {
    override suspend fun emit(value: NetworkResult<List<ServiceAddressList>>) {
        when (value) {
            is NetworkResult.Success -> {
                // The store is cleared first. So a Success with an empty list, or a list with no
                // default entry, leaves no saved address.
                SPUtils.getInstance("ADDRESS").clear()
                val list = value.data
                for (serviceAddressList in list) {
                    //默认
                    if (serviceAddressList.isDefault) {
                        // Every default entry writes to the same key. If entries A and B are both
                        // defaults in that order, only B's JSON remains.
                        SPUtils.getInstance("ADDRESS")
                            .put(
                                "ADDRESS_NORMAL_SP",
                                Gson().toJson(serviceAddressList)
                            )
                    }
                }
            }

            is NetworkResult.Error -> {
            }

            is NetworkResult.Loading -> {
            }
        }
    }
}
