/*
 * Turns each music-generation result into progress feedback on the activity. Success raises a
 * random displayed percentage and passes the payload to observeMusicComplete. Error hides and
 * stops the animation and re-enables the generate button for a retry.
 */
package com.melvadex.syrotro.biz.ai

import com.melvadex.syrotro.network.NetworkResult
import com.syrotro.utils.hide
import kotlinx.coroutines.flow.FlowCollector

class MusicGenerationCollector(private val activity: AiMusicActivity) : FlowCollector<NetworkResult<*>> {
    override suspend fun emit(value: NetworkResult<*>) {
        handleResult(value)
    }

    private suspend fun handleResult(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Success -> {
                // Adds a random 1 to 4 per Success; for example, 97 plus 4 gives 101, which the
                // cap lowers to 99.
                activity.musicPercent += (Math.random() * 4).toInt() + 1 // Increment progress
                if (activity.musicPercent >= 100) {
                    activity.musicPercent = 99 // Cap at 99 until complete
                }
                activity.binding.tvGenerate.text = "音乐生成中${activity.musicPercent}%"

                activity.observeMusicComplete(result.data as String)
            }
            is NetworkResult.Error -> {
                activity.binding.anim.hide()
                activity.binding.anim.stopAnimation()
                activity.binding.btnGenerate.isEnabled = true
                activity.binding.tvGenerate.text = "重新生成"
            }

            is NetworkResult.Loading -> {
            }
        }
    }
}
