/*
 * Passes a fetched version record to VersionUtils.setUpdateVersion together with the fragment's
 * context and activity. Error, Loading and a null record do nothing.
 */
package com.melvadex.syrotro.window

import com.syrotro.utils.VersionUtils
import com.melvadex.syrotro.data.VersionDate
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal class VersionUpdateCollector(private val fragment: RootFragment) : FlowCollector<NetworkResult<VersionDate?>> {
    override suspend fun emit(value: NetworkResult<VersionDate?>) {
        when (value) {
            is NetworkResult.Success -> {
                // requireContext and requireActivity throw if the fragment is detached when a
                // Success arrives.
                value.data?.let { VersionUtils.setUpdateVersion(it, fragment.requireContext(), fragment.requireActivity()) }
            }
            is NetworkResult.Error -> {
            }

            is NetworkResult.Loading -> {
            }
        }
    }
}
