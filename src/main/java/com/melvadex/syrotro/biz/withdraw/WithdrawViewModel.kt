/*
 * Returns a cold flow that emits Loading, then the repository's withdraw result for the amount.
 */
package com.melvadex.syrotro.biz.withdraw

import com.melvadex.syrotro.base.BaseViewModel
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.flow

class WithdrawViewModel : BaseViewModel() {

    fun withdraw(withdrawAmt:Float) = flow {
        emit(NetworkResult.Loading)
        emit(repository.withdraw(withdrawAmt))
    }
}
