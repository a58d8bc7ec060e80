/*
 * Covariance lets Nothing-typed Error and Loading fit any NetworkResult<T>; Success carries the
 * data.
 */
package com.melvadex.syrotro.network

sealed class NetworkResult<out T> {
    data class Success<out T>(val data: T) : NetworkResult<T>()

    data class Error(val exception: NetworkException) : NetworkResult<Nothing>()

    object Loading : NetworkResult<Nothing>()
}
