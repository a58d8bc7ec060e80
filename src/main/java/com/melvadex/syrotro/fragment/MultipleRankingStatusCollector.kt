/*
 * Applies a tag lookup result to a given list of DJXDrama objects. Each drama is marked potential
 * when it has tags, and its desc is set to hot, then new, then the first tag. The dramas are
 * changed in place, and the same objects go to the callback on the main thread. On error the list
 * is passed back untouched, and Loading emissions are ignored.
 */
package com.melvadex.syrotro.fragment

import android.util.Log
import com.bytedance.sdk.djx.model.DJXDrama
import com.melvadex.syrotro.data.DramaSelectData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class MultipleRankingStatusCollector(
    private val dramaList: List<DJXDrama>,
    private val callback: (List<DJXDrama>) -> Unit
) : FlowCollector<NetworkResult<List<DramaSelectData>>> {
    override suspend fun emit(result: NetworkResult<List<DramaSelectData>>) {
        withContext(Dispatchers.Main) {
            when (result) {
                is NetworkResult.Loading -> {
                    // 可以显示加载状态，暂不处理
                }
                is NetworkResult.Success -> {
                    // Dramas are matched against this list with find, so only the first record
                    // with an equal shortplayId counts.
                    val data = result.data
                    Log.d("TAG", "查询所有榜单爆款状态成功，返回${data.size}条数据")
                    // 更新所有剧目的状态
                    val updatedList = dramaList.map { drama ->
                        val matchedData = data.find { it.shortplayId == drama.id.toInt() }
                        // isPotential = true 表示有标签，isPotential = false 表示无标签
                        val hasTags = matchedData?.tags?.isNotEmpty() == true
                        // isPotential is overwritten for every drama, including false when no
                        // record matches. desc is written only when tags exist, so a drama without
                        // tags keeps whatever desc it already had.
                        drama.isPotential = hasTags
                        if (hasTags && matchedData != null) {
                            // 优先显示hot，如果没有hot则显示new
                            drama.desc = when {
                                matchedData.tags.contains("hot") -> "hot"
                                matchedData.tags.contains("new") -> "new"
                                else -> matchedData.tags.firstOrNull() ?: ""
                            }
                        }
                        Log.d("TAG", "短剧[${drama.title}] id=${drama.id} isPotential=${drama.isPotential} desc=${drama.desc} tags=${matchedData?.tags}")
                        drama
                    }
                    callback(updatedList)
                }
                is NetworkResult.Error -> {
                    Log.e("TAG", "查询所有榜单爆款状态失败: ${result.exception.message}")
                    callback(dramaList)
                }
            }
        }
    }
}
