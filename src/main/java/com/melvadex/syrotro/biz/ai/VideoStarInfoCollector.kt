/*
 * Stores each emitted star info on the activity and shows its totalAmt. A null emission clears the
 * stored value but leaves the label as it was.
 */
package com.melvadex.syrotro.biz.ai

import com.melvadex.syrotro.data.star.StarInfo
import kotlinx.coroutines.flow.FlowCollector

/** StarInfo 流收集器 */
class VideoStarInfoCollector(
    private val activity: AIVideoCreationActivity
) : FlowCollector<StarInfo?> {

    override suspend fun emit(starInfo: StarInfo?) {
        handleStarInfo(starInfo)
    }

    private suspend fun handleStarInfo(starInfo: StarInfo?) {
        activity.starInfo = starInfo
        if (starInfo != null) {
            activity.binding.tvTotalAmt?.text = starInfo.totalAmt.toString()
        }
    }
}
