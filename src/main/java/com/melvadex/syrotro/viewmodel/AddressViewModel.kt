/*
 * Wraps the inherited repository's service-address calls (save, batch delete, change, list) in
 * cold flows for callers to collect. Each flow first emits NetworkResult.Loading and then whatever
 * the repository call returns, so a collector can show progress before the result arrives.
 */
package com.melvadex.syrotro.viewmodel

import com.melvadex.syrotro.base.BaseViewModel
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.flow

class AddressViewModel : BaseViewModel() {

    suspend fun saveServiceAddressList(
        name: String,
        phoneNumber: String,
        area: String,
        address: String,
        isDefault: Boolean
    ) = flow {
        // The repository call runs only when the flow is collected, and runs again on each new
        // collection.
        emit(NetworkResult.Loading)
        emit(repository.saveServiceAddressList(name, phoneNumber, area, address, isDefault))
    }

    suspend fun batchDelectAddress(ids: List<Int>) = flow {
        emit(NetworkResult.Loading)
        emit(repository.batchDelectAddressList(ids))
    }

    suspend fun changeServiceAddressList(
        name: String,
        phoneNumber: String,
        area: String,
        address: String,
        isDefault: Boolean,
        id: String
    ) = flow {
        emit(NetworkResult.Loading)
        emit(repository.changeServiceAddressList(name, phoneNumber, area, address, isDefault, id))
    }

    fun getAddressList() = flow {
        emit(NetworkResult.Loading)
        emit(repository.getServiceAddressList())
    }


}
