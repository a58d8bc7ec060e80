/*
 * Applies each comment-list page result to CommentMessageActivity, with one collector per request.
 * A success stores the next cursor, replaces the list on the first load or appends otherwise, then
 * completes or ends load-more by hasMore; an error marks load-more failed, and Loading does
 * nothing.
 */
package com.melvadex.syrotro.activity

import com.melvadex.syrotro.data.MessageListData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class LoadResultCollector(
    private val activity: CommentMessageActivity,
    private val isFirstLoad: Boolean
) : FlowCollector<NetworkResult<MessageListData>> {
    override suspend fun emit(result: NetworkResult<MessageListData>) {
        when (result) {
            is NetworkResult.Loading -> {
            }

            is NetworkResult.Success -> {
                // Stored first, so any load-more triggered by the updated list already sees this
                // page's cursor.
                activity.nextCursor = result.data.nextCursor
                if (isFirstLoad) {
                    activity.commentMessageAdapter.setList(result.data.list)
                } else {
                    activity.commentMessageAdapter.addData(result.data.list)
                }
                if (result.data.hasMore) {
                    activity.commentMessageAdapter.loadMoreModule.loadMoreComplete()
                }else{
                    activity.commentMessageAdapter.loadMoreModule.loadMoreEnd()
                }

            }

            is NetworkResult.Error -> {
                activity.commentMessageAdapter.loadMoreModule.loadMoreFail()

            }
        }
    }
}
