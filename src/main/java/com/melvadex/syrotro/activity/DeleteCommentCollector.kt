/*
 * Applies a successful deletion to the activity's comment list and count, refreshes the count and
 * display items, and shows a toast. An error only shows its message. A reply (parentId or rootId
 * above zero) is dropped from its root comment's preview list and lowers that root's replyCount. A
 * top-level comment is removed from the list, and its replies are counted as deleted too.
 */
package com.melvadex.syrotro.activity

import app.analytics.ToastHelper
import com.melvadex.syrotro.data.video.VideoComment
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集删除评论的结果，更新评论列表、评论数并提示结果。
 */
internal class DeleteCommentCollector(
    private val comment: VideoComment,
    private val activity: NewsDetailActivity
) : FlowCollector<NetworkResult<Any?>> {
    override suspend fun emit(value: NetworkResult<Any?>) {
        handleDeleteResult(value)
    }

    suspend fun handleDeleteResult(result: NetworkResult<Any?>) {
        when (result) {
            is NetworkResult.Success<*> -> {
                // Starts at one for the deleted comment itself. The top-level branch adds the
                // replies removed along with it.
                var removedCount = 1
                if (comment.parentId > 0 || comment.rootId > 0) {
                    // rootId wins over parentId. A reply with rootId 0 and parentId 7 is looked up
                    // under id 7.
                    val rootId = if (comment.rootId > 0) comment.rootId else comment.parentId
                    val parentIndex = activity.commentList.indexOfFirst { it.id == rootId }
                    // If the root is not in commentList, the list is left alone but the total
                    // count still drops by one.
                    if (parentIndex != -1) {
                        val parent = activity.commentList[parentIndex]
                        try {
                            val updatedPreview = parent.replyPreviewList?.filter { it.id != comment.id }
                            // Clamped at zero so replyCount never goes negative.
                            val newCount = maxOf(parent.replyCount - 1, 0)
                            // The parent is replaced by a copy, not mutated. If the deleted reply
                            // was not in the preview, the preview stays as it was but replyCount
                            // still falls.
                            activity.commentList[parentIndex] = parent.copy(
                                replyCount = newCount,
                                replyPreviewList = updatedPreview
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    // 删除顶层评论时，其下的回复一并计入删除数
                    activity.commentList.removeAll {
                        val matched = it.id == comment.id
                        if (matched) {
                            // For example, deleting a comment with replyCount 3 makes removedCount
                            // 4, so commentCount 10 becomes 6.
                            removedCount += it.replyCount
                        }
                        matched
                    }
                }

                // Clamped at zero. It is set before updateCommentCount and rebuildDisplayItems are
                // called.
                activity.commentCount = maxOf(activity.commentCount - removedCount, 0)
                activity.updateCommentCount()
                activity.rebuildDisplayItems()
                ToastHelper.show("删除成功")
            }
            is NetworkResult.Error -> {
                // Falls back to a fixed text when the exception has no message.
                ToastHelper.show(result.exception.message ?: "删除失败")
            }
            else -> {}
        }
    }
}
