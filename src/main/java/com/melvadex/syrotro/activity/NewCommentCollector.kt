/*
 * Handles the result of posting a comment. The callback gets true on success and false on error,
 * and on error a toast shows the exception message or a fallback. A new comment whose rootId
 * matches a comment in commentList is put at the front of that root's reply preview, and the root
 * is marked expanded. Otherwise the comment goes to the front of commentList as a top-level item.
 * In both cases the total count rises by one and the count and display items are refreshed.
 */
package com.melvadex.syrotro.activity

import app.analytics.ToastHelper
import com.melvadex.syrotro.data.video.VideoComment
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集发表评论的结果，把新评论插入评论列表或其根评论的回复预览中。
 */
internal class NewCommentCollector(
    private val callback: (Boolean) -> Unit,
    private val activity: NewsDetailActivity
) : FlowCollector<NetworkResult<VideoComment>> {
    override suspend fun emit(value: NetworkResult<VideoComment>) {
        handleNewCommentResult(value)
    }

    suspend fun handleNewCommentResult(result: NetworkResult<VideoComment>) {
        when (result) {
            is NetworkResult.Success<*> -> {
                // The callback runs before the list is updated. It also runs when the server
                // returns no comment, in which case nothing else changes.
                callback(true)
                val newComment = result.data as VideoComment?
                if (newComment != null) {
                    val rootIdValue = newComment.rootId
                    // A rootId of zero or less means the comment has no root and is treated as top
                    // level.
                    val rootId = if (rootIdValue > 0) rootIdValue else null
                    var parentIndex = -1
                    if (rootId != null) {
                        parentIndex = activity.commentList.indexOfFirst { it.id == rootId }
                    }

                    // A reply whose root is not in commentList also falls to the else branch and
                    // is added at the top of the main list.
                    if (parentIndex > -1) {
                        val parent = activity.commentList[parentIndex]
                        val currentPreview = parent.replyPreviewList?.toMutableList() ?: mutableListOf()
                        // Inserted at index 0 so the newest reply comes first in the preview.
                        currentPreview.add(0, newComment)
                        val newReplyCount = parent.replyCount + 1
                        // An existing cursor is kept; only a root without one takes the new
                        // comment's id. For example, cursor 0 and new id 55 gives 55.
                        // handleReplyExpandAndMore passes this cursor to replyList.
                        val lastId = if (parent.repliesLastId > 0) parent.repliesLastId else newComment.id
                        activity.commentList[parentIndex] = parent.copy(
                            replyCount = newReplyCount,
                            replyPreviewList = currentPreview,
                            isRepliesExpanded = true,
                            repliesLastId = lastId
                        )
                    } else {
                        activity.commentList.add(0, newComment)
                    }

                    // Raised by one for every new comment, whether it is a reply or not.
                    activity.commentCount += 1
                    activity.updateCommentCount()
                    activity.rebuildDisplayItems()
                }
            }
            is NetworkResult.Error -> {
                callback(false)
                ToastHelper.show(result.exception.message ?: "评论失败")
            }
            else -> {
                // no-op
            }
        }
    }
}
