/*
 * Sealed set of states for a streamed request: only Event carries a payload, and cases typed
 * Nothing fit any AINetworkResult<T> because T is declared out.
 */
package com.melvadex.syrotro.network.sse

import com.melvadex.syrotro.network.NetworkException

sealed class AINetworkResult<out T> {
    object Loading : AINetworkResult<Nothing>()
    data class Event<T>(val data: T) : AINetworkResult<T>()
    data class Error(val exception: NetworkException) : AINetworkResult<Nothing>()
    data class Open(val url: String) : AINetworkResult<Nothing>()   // 连接打开
    data class Close(val url: String) : AINetworkResult<Nothing>()  // 连接关闭
    data class Failure(val exception: NetworkException) : AINetworkResult<Nothing>()
}
