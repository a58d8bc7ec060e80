/*
 * Parcelable order contact turned into one display line.
 */
package com.melvadex.syrotro.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 订单联系人信息
 */
@Parcelize
data class OrderContactInfo(
    val name: String,
    val phone: String
) : Parcelable {
    /**
     * 展示文案只包含联系人和手机号，空白项省略。
     */
    fun displayText(): String {
        // Blank fields become null and are dropped, so one blank field leaves no stray space.
        return listOfNotNull(
            name.ifBlank { null },
            phone.ifBlank { null }
        ).joinToString(" ")
    }
}
