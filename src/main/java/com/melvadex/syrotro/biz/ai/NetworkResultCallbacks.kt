package com.melvadex.syrotro.biz.ai

import com.melvadex.syrotro.network.NetworkException
import com.melvadex.syrotro.network.NetworkResult

/**
 * Runs action with the data of a Success and returns the result unchanged, so onFailure can follow.
 */
internal inline fun <T> NetworkResult<T>.onSuccess(action: (T) -> Unit): NetworkResult<T> {
    if (this is NetworkResult.Success) action(data)
    return this
}

/**
 * Runs action with the exception of an Error and returns the result unchanged. Loading runs
 * neither callback.
 */
internal inline fun <T> NetworkResult<T>.onFailure(action: (NetworkException) -> Unit): NetworkResult<T> {
    if (this is NetworkResult.Error) action(exception)
    return this
}
