/*
 * Request whose sign defaults to DeviceInfoUtils.signAmount(amt, timestamp), computed at
 * construction unless a caller passes one explicitly.
 */
package com.melvadex.syrotro.data.star

import com.syrotro.utils.DeviceInfoUtils

data class ExchangeStarReq(
    val amt: Int,
    val timestamp: Long,
    val sign: String = DeviceInfoUtils.signAmount(amt,timestamp),
)
