/*
 * Mirrors each non-null StarInfo into the activity: it shows totalAmt, stores it, and then calls
 * makeMusicCondition, so that check sees the new value. Null emissions are ignored.
 */
package com.melvadex.syrotro.biz.ai

import com.melvadex.syrotro.data.star.StarInfo
import kotlinx.coroutines.flow.FlowCollector

class MusicStarInfoCollector(private val activity: AiMusicActivity) : FlowCollector<StarInfo?> {
    override suspend fun emit(value: StarInfo?) {
        updateStarInfo(value)
    }

    private suspend fun updateStarInfo(value: StarInfo?) {
        value?.let {
            activity.binding.tvTotalAmt.text = "${it.totalAmt}"
            activity.totalAmt = it.totalAmt
            activity.makeMusicCondition()
        }
    }
}
