/*
 * Records playback of one video as integer duration and progress values.
 */
package com.melvadex.syrotro.data.video

data class ReportPlay(
    val vid: String = "",
    val playDuration: Int = 0,
    val playProgress: Int = 0
)
