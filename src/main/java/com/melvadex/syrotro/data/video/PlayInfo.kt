/*
 * Holds playback metadata as immutable values: a PlayInfo carries top-level fields and a list of
 * Stream entries, each with its own size, dimensions, codec, bitrate and main and backup URLs.
 * Every field has a default, so either type can be built with no arguments.
 */
package com.melvadex.syrotro.data.video

/**
 * totalCount is stored on its own and is never derived from or checked against playInfoList.size.
 */
data class PlayInfo(
    val vid: String = "",
    val status: Int = 0,
    val duration: Int = 0,
    val fileType: String = "",
    val totalCount: Int = 0,
    val playInfoList: List<Stream> = emptyList(),
) {
    /**
     * Expiry values, ranges and playAuth are kept as raw strings, so any parsing or comparison is
     * left to callers.
     */
    data class Stream(
        val duration: Int = 0,
        val size: Int = 0,
        val definition: String = "",
        val format: String = "",
        val width: Int = 0,
        val codec: String = "",
        val md5: String = "",
        val fileType: String = "",
        val fileId: String = "",
        val backupUrlExpire: String = "",
        val mainPlayUrl: String = "",
        val backupPlayUrl: String = "",
        val quality: String = "",
        val mainUrlExpire: String = "",
        val bitrate: Int = 0,
        val height: Int = 0,
        val barrageMaskOffset: String = "",
        val checkInfo: String = "",
        val initRange: String = "",
        val logoType: String = "",
        val playAuth: String = "",
        val playAuthId: String = "",
        val indexRange: String = "",
        val volume: String = "",
    )
}
