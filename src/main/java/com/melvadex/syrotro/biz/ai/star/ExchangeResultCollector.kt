/*
 * Turns each result emitted by the exchange flow into a toast on the given fragment. Success shows
 * a fixed confirmation, an error shows the exception's message, and loading emissions are ignored.
 */
package com.melvadex.syrotro.biz.ai.star

import app.analytics.showSafely
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * 兑换结果处理器
 * 处理兑换网络请求的结果回调
 */
class ExchangeResultCollector(private val fragment: GoldCoinExchangeFragment) : FlowCollector<NetworkResult<*>> {
    
    override suspend fun emit(value: NetworkResult<*>) {
        handleResult(value)
    }
    
    private suspend fun handleResult(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Success<*> -> fragment.showSafely("兑换成功")
            is NetworkResult.Error -> {
                // A null exception message falls back to a generic retry hint.
                val message = result.exception.message ?: "兑换失败，请稍后重试"
                fragment.showSafely(message)
            }
            is NetworkResult.Loading -> {
                // 加载中，不处理
            }
        }
    }
}
