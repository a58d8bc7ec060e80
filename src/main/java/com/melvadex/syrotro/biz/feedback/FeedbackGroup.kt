/*
 * Pairs a title with the list of feedback items shown under it.
 */
package com.melvadex.syrotro.biz.feedback

import com.melvadex.syrotro.data.FeedbackItem

data class FeedbackGroup(
    val title: String,
    val items: List<FeedbackItem>
)
