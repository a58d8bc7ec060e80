/*
 * Turns a network result listing dramas and their tags into a map from shortplayId to one display
 * tag, and hands that map to the callback on the main thread. The tag chosen depends on the
 * rankingType given at construction: "recommend" prefers hot, "new" prefers new, and any other
 * type takes the first tag. Loading results are ignored, so the callback runs once per Success or
 * Error emission.
 */
package com.melvadex.syrotro.fragment

import android.util.Log
import com.melvadex.syrotro.data.DramaSelectData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class DramaRecordStatusCollector(
    private val rankingType: String,
    private val callback: (Map<Int, String>) -> Unit
) : FlowCollector<NetworkResult<List<DramaSelectData>>> {
    override suspend fun emit(result: NetworkResult<List<DramaSelectData>>) {
        // Switching to Dispatchers.Main makes the callback run on the main thread, whatever
        // dispatcher the flow emits on.
        withContext(Dispatchers.Main) {
            when (result) {
                is NetworkResult.Loading -> {
                    // 可以显示加载状态，暂不处理
                }
                is NetworkResult.Success -> {
                    val data = result.data
                    Log.d("TAG", "查询爆款状态成功，返回${data.size}条数据")
                    // 构建标签Map：shortplayId -> 标签
                    // 根据榜单类型动态匹配标签
                    val tagMap = data
                        .filter { it.tags.isNotEmpty() }
                        .mapNotNull { drama ->
                            val tag = when (rankingType) {
                                "recommend" -> {
                                    // 推荐榜：优先显示hot
                                    when {
                                        // Example: tags [new, hot] give hot here, new in the "new"
                                        // branch, and new under any other rankingType.
                                        drama.tags.contains("hot") -> "hot"
                                        drama.tags.contains("new") -> "new"
                                        else -> drama.tags.firstOrNull() ?: ""
                                    }
                                }
                                "new" -> {
                                    // 新剧榜：优先显示new
                                    when {
                                        drama.tags.contains("new") -> "new"
                                        drama.tags.contains("hot") -> "hot"
                                        else -> drama.tags.firstOrNull() ?: ""
                                    }
                                }
                                else -> {
                                    // 其他榜单：使用第一个标签
                                    drama.tags.firstOrNull() ?: ""
                                }
                            }
                            // Empty tag lists were filtered out above, so the tag is empty only
                            // when the chosen first tag is itself an empty string, and such dramas
                            // get no entry. If two items share a shortplayId, toMap keeps the
                            // later one.
                            if (tag.isNotEmpty()) {
                                drama.shortplayId to tag
                            } else null
                        }
                        .toMap()
                    
                    Log.d("TAG", "构建标签Map成功，共${tagMap.size}个标签: $tagMap")
                    callback(tagMap)
                }
                is NetworkResult.Error -> {
                    Log.e("TAG", "查询爆款状态失败: ${result.exception.message}")
                    // The callback is still invoked on failure, with an empty map, so an error
                    // yields no tags at all.
                    callback(emptyMap())
                }
            }
        }
    }
}
