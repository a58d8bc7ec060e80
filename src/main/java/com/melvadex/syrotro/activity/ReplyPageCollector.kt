/*
 * Appends a fetched page of replies to one parent comment. The new parent is a copy of the comment
 * captured when the collector was made, with the page's items added after its existing preview,
 * repliesLastId set to the page's nextCursor, and replies marked expanded. That copy replaces the
 * entry with the same id in commentList, and the display items are rebuilt. Errors and other
 * results change nothing.
 */
package com.melvadex.syrotro.activity

import com.melvadex.syrotro.data.comment.PageList
import com.melvadex.syrotro.data.video.VideoComment
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集一页回复，追加到父评论的回复预览中并标记为已展开。
 */
internal class ReplyPageCollector(
    private val comment: VideoComment,
    private val activity: NewsDetailActivity
) : FlowCollector<NetworkResult<PageList<VideoComment>>> {
    override suspend fun emit(value: NetworkResult<PageList<VideoComment>>) {
        handleReplyPageResult(value)
    }

    suspend fun handleReplyPageResult(result: NetworkResult<PageList<VideoComment>>) {
        when (result) {
            is NetworkResult.Success<*> -> {
                val replyPage = result.data as PageList<VideoComment>
                // An empty page changes nothing, not even the cursor or the expanded flag, so the
                // next request reuses the same cursor.
                if (replyPage.list.isNotEmpty()) {
                    try {
                        // Built from the comment captured at request time, not from the entry now
                        // in commentList. The finished copy replaces that entry whole.
                        val newReplies = comment.replyPreviewList?.toMutableList() ?: mutableListOf()
                        newReplies.addAll(replyPage.list)
                        // nextCursor becomes the cursor that handleReplyExpandAndMore sends with
                        // the next request.
                        val updatedParent = comment.copy(
                            replyPreviewList = newReplies,
                            isRepliesExpanded = true,
                            repliesLastId = replyPage.nextCursor
                        )
                        val index = activity.commentList.indexOfFirst { it.id == comment.id }
                        // If the parent is no longer in commentList, the page is dropped and
                        // nothing is rebuilt.
                        if (index != -1) {
                            activity.commentList[index] = updatedParent
                            activity.rebuildDisplayItems()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            is NetworkResult.Error -> {
                // no-op
            }
            else -> {
                // no-op
            }
        }
    }
}
