/*
 * Wraps each drama request to the repository inherited from BaseViewModel in a cold flow, so the
 * call runs only when a collector subscribes, and runs again on every new collection. Most methods
 * emit NetworkResult.Loading and then the repository result, so a collector gets two values per
 * request. The detail and config methods emit only the result. No state is held here: paging
 * values, ids and types pass straight through.
 */
package com.melvadex.syrotro.viewmodel

import com.melvadex.syrotro.base.BaseViewModel
import com.melvadex.syrotro.data.DramaConfigData
import com.melvadex.syrotro.data.DramaItemData
import com.melvadex.syrotro.data.DramaRecord
import com.melvadex.syrotro.data.DramaSelectData
import com.melvadex.syrotro.network.NetworkResult

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DramaViewModel : BaseViewModel() {
    
    /**
     * 获取短剧列表
     */
    fun getdramalist(rankingType: String, pageNum: Int, pageSize: Int): Flow<NetworkResult<DramaItemData>> = flow {
        // Loading comes before the request so a collector can show progress; the repository result
        // follows as the second and final value.
        emit(NetworkResult.Loading)
        emit(repository.getdramalist(rankingType, pageNum, pageSize))
    }
    
    /**
     * 获取历史列表
     */
    fun getdramahistorylist(pageNum: Int, pageSize: Int): Flow<NetworkResult<DramaItemData>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getdramahistorylist(pageNum, pageSize))
    }
    
    /**
     * 获取当前短剧详情
     */
    fun getdramadetail(dramaId: Int): Flow<NetworkResult<DramaRecord>> = flow {
        // There is no Loading here, so a collector receives exactly one value, the result.
        emit(repository.getdramadetail(dramaId))
    }
    
    /**
     * 获取短剧配置
     */
    fun getdramaconfig(): Flow<NetworkResult<DramaConfigData>> = flow {
        emit(repository.getdramaconfig())
    }
    
    /**
     * 更新短剧历史数据
     */
    fun adddramahistory(shortplayId: Int, index: Int, viewDuration: Int, viewProgress: Int, deviceId: String? = null): Flow<NetworkResult<Boolean>> = flow {
        // When deviceId is omitted, it defaults to null and is passed on unchanged.
        emit(NetworkResult.Loading)
        emit(repository.adddramahistory(shortplayId, index, viewDuration, viewProgress, deviceId))
    }
    
    /**
     * 删除短剧历史
     */
    fun deletedramahistory(shortplayIds: ArrayList<Int>): Flow<NetworkResult<Int>> = flow {
        emit(NetworkResult.Loading)
        // The id list is handed over as it is; an empty list still makes a repository call.
        emit(repository.deletedramahistory(shortplayIds))
    }
    
    /**
     * 添加短剧收藏
     */
    fun adddramaselect(shortplayIds: Int): Flow<NetworkResult<Boolean>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.adddramaselect(shortplayIds))
    }
    
    /**
     * 获取短剧收藏列表
     */
    fun getdramafollowlist(pageNum: Int, pageSize: Int): Flow<NetworkResult<DramaItemData>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getdramafollowlist(pageNum, pageSize))
    }
    
    /**
     * 查看收藏短剧
     */
    fun getdramaselect(shortplayIds: ArrayList<Int>, rankingTypes: ArrayList<String>): Flow<NetworkResult<List<DramaSelectData>>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getdramaselect(shortplayIds, rankingTypes))
    }
    
    /**
     * 删除短剧收藏
     */
    fun deletedramafollow(shortplayIds: ArrayList<Int>): Flow<NetworkResult<Int>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.deletedramafollow(shortplayIds))
    }
}
