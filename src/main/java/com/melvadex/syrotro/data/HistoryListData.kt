/*
 * Holds a list of HistoryData records with mutable total, size and current counts.
 */
package com.melvadex.syrotro.data

data class HistoryListData(var total: Int,
                           var size: Int,
                           var current: Int,
                           var records: List<HistoryData>)
