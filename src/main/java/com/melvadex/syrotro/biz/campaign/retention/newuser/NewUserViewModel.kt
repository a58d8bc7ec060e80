/*
 * Exposes four cold flows for the new-user retention campaign: loading its config and detail, and
 * requesting a cash transfer or a gold charge. Each flow emits Loading, calls one repository
 * method, logs the result and emits it. The repository call runs again every time a flow is
 * collected.
 */
package com.melvadex.syrotro.biz.campaign.retention.newuser

import com.melvadex.syrotro.base.BaseViewModel
import com.melvadex.syrotro.biz.withdraw.WithDrawResponse
import com.melvadex.syrotro.data.data.NewUserConfig
import com.melvadex.syrotro.data.data.NewUserDetail
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.analytics.DebugLogger

class NewUserViewModel : BaseViewModel() {

    fun getConfig(): Flow<NetworkResult<NewUserConfig>> = flow<NetworkResult<NewUserConfig>> {
        DebugLogger.debugWithTag("NewUser", "getConfig: 开始获取配置")
        // Loading is emitted before the suspending request, so a collector sees it before any
        // result arrives.
        emit(NetworkResult.Loading)
        val result = repository.getNewUserConfig()
        DebugLogger.debugWithTag("NewUser", "getConfig: 获取配置结果=$result")
        emit(result)
    }

    fun getDetail(): Flow<NetworkResult<NewUserDetail>> = flow<NetworkResult<NewUserDetail>> {
        DebugLogger.debugWithTag("NewUser", "getDetail: 开始获取详情")
        emit(NetworkResult.Loading)
        val result = repository.getNewUserDetail()
        DebugLogger.debugWithTag("NewUser", "getDetail: 获取详情结果=$result")
        emit(result)
    }

    /**
     * cancel defaults to true and is passed to the repository unchanged.
     */
    fun transfer(cancel: Boolean = true): Flow<NetworkResult<WithDrawResponse>> =
        flow<NetworkResult<WithDrawResponse>> {
            DebugLogger.debugWithTag("NewUser", "transfer: 开始转账, cancel=$cancel")
            emit(NetworkResult.Loading)
            val result = repository.newUserTransfer(cancel)
            DebugLogger.debugWithTag("NewUser", "transfer: 转账结果=$result")
            emit(result)
        }

    /**
     * days and cancel are forwarded as given; the payload is typed Any, so collectors must cast it
     * themselves.
     */
    fun transferGold(days: Int, cancel: Boolean = true): Flow<NetworkResult<Any>> =
        flow<NetworkResult<Any>> {
            DebugLogger.debugWithTag("NewUser", "transferGold: 开始转账, days=$days, cancel=$cancel")
            emit(NetworkResult.Loading)
            val result = repository.newUserChargeGold(days, cancel)
            DebugLogger.debugWithTag("NewUser", "transferGold: 转账结果=$result")
            emit(result)
        }
}
