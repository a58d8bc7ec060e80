/*
 * Four mutable integer fields plus a non-null device id string, all changeable after construction.
 */
package com.melvadex.syrotro.data

data class DramaViweHistoryData(
    var shortplayId: Int,
    var index: Int,
    var viewDuration: Int,
    var viewProgress: Int,
    var deviceId:String
)
