/*
 * Collects a network result of drama select data and merges its tags into the given drama records,
 * handing the merged list to the callback. On success each record's type becomes that drama's
 * label or an empty string. On error the original records are passed through unchanged. A loading
 * result never calls the callback. All handling runs on the Main dispatcher, so the callback runs
 * on the main thread.
 */
package com.melvadex.syrotro.activity.history

import android.util.Log
import com.melvadex.syrotro.data.DramaRecord
import com.melvadex.syrotro.data.DramaSelectData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * 爆款状态查询收集器
 */
class DramaSelectStatusCollector(
    private val dramaRecords: List<DramaRecord>,
    private val callback: (List<DramaRecord>) -> Unit
) : FlowCollector<NetworkResult<List<DramaSelectData>>> {
    
    override suspend fun emit(value: NetworkResult<List<DramaSelectData>>) {
        handleResult(value)
    }

    private suspend fun handleResult(result: NetworkResult<List<DramaSelectData>>) {
        // Switching to Main lets the callback touch the UI directly.
        withContext(Dispatchers.Main) {
            when (result) {
                is NetworkResult.Success -> {
                    // 只有非空标签才写入，后出现的同一剧集覆盖先前的标签
                    val selectStatusMap = result.data
                        .filter { it.tags.isNotEmpty() }
                        .map { it.shortplayId to it.tags.let { tags ->
                            when {
                                // "hot" wins over "new", otherwise the first tag is used; for
                                // example ["new","hot"] gives "hot", ["a","new"] gives "new", and
                                // ["x","y"] gives "x".
                                tags.contains("hot") -> "hot"
                                tags.contains("new") -> "new"
                                else -> tags.firstOrNull() ?: ""
                            }
                        } }
                        .filter { it.second.isNotEmpty() }
                        .toMap()
                    
                    // Records with no label in the map get type "", which overwrites any type they
                    // already had; copy keeps all other fields.
                    val updatedDramaList = dramaRecords.map { drama ->
                        drama.copy(type = selectStatusMap[drama.shortplayId] ?: "")
                    }
                    
                    callback(updatedDramaList)
                }
                is NetworkResult.Error -> {
                    Log.e("HistoryActivity", "查询爆款状态失败: ${result.exception.message}")
                    // The callback still fires, so the caller always gets a list after a success
                    // or an error.
                    callback(dramaRecords) // 失败时使用原始数据
                }
                is NetworkResult.Loading -> {
                    // 静默处理加载状态
                }
            }
        }
    }
}
