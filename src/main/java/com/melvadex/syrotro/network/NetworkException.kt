/*
 * Enumerates network-layer failures; each subtype passes its user-facing message to Exception.
 */
package com.melvadex.syrotro.network

import com.melvadex.syrotro.data.BaseResponse

/**
 * Sealed, so a when over these failures can be exhaustive without an else branch.
 */
sealed class NetworkException(message: String) : Exception(message) {
    /** 网络连接异常 */
    object NetworkError : NetworkException("网络连接异常，请检查网络设置")

    /** 服务器异常 | 后台系统异常 */
    object ServerError : NetworkException("服务器异常")

    /** 业务错误 | 后台服务异常 */
    data class BusinessError(val code: Int, val msg: String,val rsp:BaseResponse<*>?=null) : NetworkException(msg)

    /** 超时错误 */
    object TimeoutError : NetworkException("请求超时")

    /** 其他未知错误 */
    data class UnknownError(val throwable: Throwable) : NetworkException(throwable.message ?: "未知错误")
}
