/*
 * Wraps repository calls in cold flows that emit Loading and then the repository's result, and
 * holds edit-session state; nothing is requested until a collector starts.
 */
package com.melvadex.syrotro.viewmodel

import com.melvadex.syrotro.base.BaseViewModel
import com.melvadex.syrotro.data.InfoData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class HeadViewModel : BaseViewModel() {
    /**
     * Each new collection emits Loading again and repeats the repository call; results are not
     * cached.
     */
    fun getAvatar(): Flow<NetworkResult<String>> {
        return flow {
            emit(NetworkResult.Loading)
            emit(repository.getAvatar())
        }
    }

    fun getInfo(): Flow<NetworkResult<InfoData>> {
        return flow {
            emit(NetworkResult.Loading)
            emit(repository.getInfo())
        }
    }

    /**
     * These three fields keep their values between calls until reset() sets them back to empty and
     * false.
     */
    var editType: String = ""
    var originalContent: String = ""
    var hasUnsavedChanges: Boolean = false

    fun reset() {
        editType = ""
        originalContent = ""
        hasUnsavedChanges = false
    }

    fun updateUserInfo(nickname: String, introduction: String): Flow<NetworkResult<Boolean>> {
        return flow {
            emit(NetworkResult.Loading)
            emit(repository.updateUserInfo(nickname, introduction))
        }
    }

    /**
     * The url is passed to the repository unchanged.
     */
    fun uploadfile(url: String): Flow<NetworkResult<Boolean>> {
        return flow {
            emit(NetworkResult.Loading)
            emit(repository.uploadfile(url))
        }
    }
}
