/*
 * Stores a fetched boolean flag in the default MMKV store and keeps the hosting activity's loading
 * indicator in step. All three branches hide the indicator, and an Error is also handed to the
 * activity's handleError. If the fragment's activity is not a TabActivity, the safe casts skip
 * these UI calls.
 */
package com.melvadex.syrotro.window

import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.TabActivity
import com.melvadex.syrotro.network.NetworkResult
import com.syrotro.utils.PrefKeys
import kotlinx.coroutines.flow.FlowCollector
import com.syrotro.utils.LogUtils

internal class NeedReportCollector(private val fragment: RootFragment) :
    FlowCollector<NetworkResult<Boolean>> {
    override suspend fun emit(value: NetworkResult<Boolean>) {
        when (value) {
            is NetworkResult.Success -> {
                (fragment.activity as? TabActivity)?.showLoading(false)
                // The value returned by the MMKV encode call, rather than the flag itself, is what
                // LogUtils.save receives.
                LogUtils.save(
                    MMKV.defaultMMKV().encode(
                        PrefKeys.needReportKey(),
                        value.data
                    )
                )
            }

            is NetworkResult.Error -> {
                (fragment.activity as? TabActivity)?.showLoading(false)
                (fragment.activity as? TabActivity)?.handleError(value.exception)
            }

            is NetworkResult.Loading -> {
                (fragment.activity as? TabActivity)?.showLoading(false)
            }
        }
    }
}
