package com.melvadex.syrotro.biz.withdraw

/**
 * packageInfo is handed to WeChat to confirm the transfer.
 */
data class TransferResult(
    val packageInfo: String? = null
)
