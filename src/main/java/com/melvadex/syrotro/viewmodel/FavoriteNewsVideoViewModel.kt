/*
 * Wraps favorite-video repository calls in cold flows, so no request runs until a collector
 * starts; single requests emit Loading before the repository result, while batch removal emits one
 * map and no Loading.
 */
package com.melvadex.syrotro.viewmodel

import com.melvadex.syrotro.base.BaseViewModel
import com.melvadex.syrotro.data.CollectionData
import com.melvadex.syrotro.data.CollectionRequest
import com.melvadex.syrotro.data.IsNeedReport
import com.melvadex.syrotro.data.VideoFavoriteData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FavoriteNewsVideoViewModel : BaseViewModel() {

    fun favoritelist(pageNum: Int , pageSize : Int): Flow<NetworkResult<VideoFavoriteData>> {
        // Each collection emits two values: Loading first, then the repository result for the
        // requested page.
        return flow {
            emit(NetworkResult.Loading)
            emit(repository.favoritelist(pageNum, pageSize))
        }
    }

    fun getCountAndAuthor(request : List<CollectionRequest>): Flow<NetworkResult<List<CollectionData>>> {
        return flow {
            emit(NetworkResult.Loading)
            // Passes a new mutable copy of the caller's list.
            emit(repository.getCountAndAuthor(request.toMutableList()))
        }
    }

    /**
     * 移除单条
     */
    fun removeFavoriteVid(vid: String): Flow<NetworkResult<IsNeedReport>> {
        return flow {
            emit(NetworkResult.Loading)
            emit(repository.removeFavoriteVid(vid))
        }
    }

    /**
     * 批量移除
     */
    fun removeFavoriteVids(vids: List<String>): Flow<Map<String, NetworkResult<IsNeedReport>>> {
        return flow {
            // Removes in list order, one call at a time; a repeated vid is called again and only
            // its last result stays in the map.
            val result = vids.associateWith {
                repository.removeFavoriteVid(it)
            }
            emit(result)
        }
    }
}
