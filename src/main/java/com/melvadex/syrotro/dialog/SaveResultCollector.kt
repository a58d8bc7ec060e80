/*
 * Collects the flow returned by saveServiceAddressList in AddressSettingDialog. On Success, it
 * casts the data to ServiceAddressList, passes it to changeAddress with 0, and dismisses. Loading
 * and Error do nothing, so the dialog stays open.
 */
package com.melvadex.syrotro.dialog

import com.melvadex.syrotro.data.ServiceAddressList
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class SaveResultCollector(private val dialog: AddressSettingDialog) : FlowCollector<NetworkResult<*>> {
    override suspend fun emit(value: NetworkResult<*>) {
        dialog.handleResult(value)
    }

    /**
     * As an extension on the dialog, this can call its changeAddress and dismiss directly.
     */
    private suspend fun AddressSettingDialog.handleResult(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Loading -> {
            }

            is NetworkResult.Success -> {
                // 处理成功情况
                val address = result.data as? ServiceAddressList
                // The callback is skipped if the data is not a ServiceAddressList, but the dialog
                // still dismisses.
                address?.let {
                    changeAddress.invoke(it, 0)
                }
                dismiss()
            }

            is NetworkResult.Error -> {
            }
        }
    }
}
