/*
 * Applies ad-configuration results from a flow to the home feed fragment. On success it replaces
 * the fragment's ad offsets and refresh threshold, then resyncs the inserted ads. Errors are only
 * logged and loading states are ignored.
 */
package com.melvadex.syrotro.fragment

import android.util.Log
import com.melvadex.syrotro.data.AdConfigData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class AdConfigCollector(
    private val fragment: HomeFeedVideoFragment,
) : FlowCollector<NetworkResult<*>> {
    suspend fun handleAdConfigResult(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Success<*> -> {
                val config = result.data as AdConfigData?
                val ids = config?.idList ?: emptyList()
                // Duplicates are dropped and offsets are kept ascending, so ids [8, 3, 8] become
                // [3, 8]; a null config or a null idList gives an empty list.
                val sortedOffsets = ids.distinct().sorted()

                // Read before the clear below, because it decides whether this is the first
                // non-empty configuration, which also triggers ensureAdsForCurrentData.
                val previousEmpty = fragment.adOffsets.isEmpty()
                // A missing or non-numeric page size, such as "abc", falls back to 20.
                fragment.refreshThreshold = result.data?.pageSize?.toIntOrNull() ?: 20

                fragment.adOffsets.clear()
                fragment.adOffsets.addAll(sortedOffsets)
                Log.d("HomeFeedVideoFragment", "广告配置加载成功: ${fragment.adOffsets}")

                // 如果之前为空,现在有数据了,触发广告插入
                if (previousEmpty && sortedOffsets.isNotEmpty()) {
                    fragment.syncInsertedAdsWithConfig()
                    Log.d("HomeFeedVideoFragment", "首次获取广告配置,开始确保广告充足")
                    fragment.ensureAdsForCurrentData()
                } else {
                    fragment.syncInsertedAdsWithConfig()
                }
            }

            is NetworkResult.Error -> {
                Log.e("HomeFeedVideoFragment", "获取广告配置失败: ${result.exception.message}")
            }

            is NetworkResult.Loading -> {
            }
        }
    }

    override suspend fun emit(value: NetworkResult<*>) {
        handleAdConfigResult(value)
    }
}
