/*
 * Feeds a fetched filter script into the WhiteListFilter rules. Error and Loading results are
 * ignored.
 */
package com.melvadex.syrotro.window

import androidx.lifecycle.lifecycleScope
import com.syrotro.utils.WhiteListFilter
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class FilterScriptCollector(private val fragment: RootFragment) : FlowCollector<NetworkResult<String>> {
    override suspend fun emit(value: NetworkResult<String>) {
        when (value) {
            is NetworkResult.Success -> {
                // The update runs on the IO dispatcher inside the fragment's lifecycle scope. As a
                // result, emit returns before the rules change, and the work is cancelled along
                // with that scope.
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    WhiteListFilter.updateRules(value.data)
                }
            }

            is NetworkResult.Error -> { }

            is NetworkResult.Loading -> { }
        }
    }
}
