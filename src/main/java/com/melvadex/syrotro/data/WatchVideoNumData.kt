/*
 * Mutable record pairing a video id with its duration and watched flag.
 */
package com.melvadex.syrotro.data

data class WatchVideoNumData(
    /** 视频ID */
    var vid: String,
    /** 视频时长 */
    var duration: Long,
    /** 是否观看 */
    var isWatch: Boolean
)
