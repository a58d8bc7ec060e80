/*
 * Carries a report on a video: its vid, type and reason codes, reason text and detail.
 */
package com.melvadex.syrotro.data.video

data class VideoReportForm(
    val vid: String = "",
    val typeCode: Long = 0,
    val reasonCode: Long = 0,
    val reasonType: String = "",
    val detail: String = ""
)
