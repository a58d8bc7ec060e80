/*
 * Holds a vid; invoke asks the activity's view model whether that video is active.
 */
package com.melvadex.syrotro.activity

import com.melvadex.syrotro.network.NetworkResult

class JudgeVideoActiveLambda(private val activity: VideoRecommendActivity, private val vid: String) {
    suspend fun invoke(): NetworkResult<Boolean> = activity.viewModel.judgeVideoActive(vid)
}
