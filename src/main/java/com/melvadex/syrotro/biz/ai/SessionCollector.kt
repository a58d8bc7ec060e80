/*
 * Handles the session lookup result. On success it stores the session id and, if that id is
 * non-null, loads the session's chat messages; Loading and Error do nothing.
 */
package com.melvadex.syrotro.biz.ai

import com.melvadex.syrotro.data.ai.VideoGenerateResult
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class SessionCollector(
    private val activity: AIVideoCreationActivity
) : FlowCollector<NetworkResult<VideoGenerateResult>> {

    override suspend fun emit(result: NetworkResult<VideoGenerateResult>) {
        handleSessionResult(result)
    }

    private suspend fun handleSessionResult(result: NetworkResult<VideoGenerateResult>) {
        when (result) {
            is NetworkResult.Loading -> {
                // 加载中不做处理
            }

            is NetworkResult.Success -> {
                // This is assigned even when the result has no data, so a successful but empty
                // response clears any earlier session id.
                activity.sessionId = result.data?.sessionId
                activity.sessionId?.let { activity.historyViewModel.getAllChatMessages(it) }

            }

            is NetworkResult.Error -> {
                // 错误时不做处理
            }
        }
    }
}
