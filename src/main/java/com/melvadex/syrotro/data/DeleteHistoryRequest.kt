/*
 * Wraps one list of integer ids; the type also accepts an empty list.
 */
package com.melvadex.syrotro.data

data class DeleteHistoryRequest(
    val deleteIdList: List<Int>
)
