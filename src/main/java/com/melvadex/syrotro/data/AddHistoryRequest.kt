/*
 * Wraps the list of HistoryData entries to be inserted in one request.
 */
package com.melvadex.syrotro.data

data class AddHistoryRequest(
    val insertedList: List<HistoryData>
)
