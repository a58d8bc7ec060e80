/*
 * Parcelable order address whose display text prefers the full address over its separate parts.
 */
package com.melvadex.syrotro.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 订单地址信息
 */
@Parcelize
data class OrderAddressInfo(
    val addressId: Long,
    val fullAddress: String,
    val province: String? = null,
    val city: String? = null,
    val district: String? = null,
    val detail: String? = null
) : Parcelable {
    /**
     * 优先展示完整地址，缺失时再由省市区和详细地址拼接兜底。
     */
    fun displayText(): String {
        return when {
            // Whitespace-only fullAddress counts as missing; null parts are skipped and the rest
            // joined with no separator.
            fullAddress.isNotBlank() -> fullAddress
            else -> listOfNotNull(province, city, district, detail).joinToString("")
        }
    }
}
