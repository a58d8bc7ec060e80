/*
 * Collects one page of comments from a flow and writes it into the state kept on
 * NewsDetailActivity: the loading flag, cursor, more-pages flag, total count and the comment list.
 * It then asks the activity to rebuild its display items. emit only forwards each value to
 * handleCommentPageResult.
 */
package com.melvadex.syrotro.activity

import com.melvadex.syrotro.data.comment.PageList
import com.melvadex.syrotro.data.video.VideoComment
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集一页评论，更新分页状态、评论数并追加到评论列表。
 */
internal class CommentLoadCollector(
    private val activity: NewsDetailActivity
) : FlowCollector<NetworkResult<PageList<VideoComment>>> {
    override suspend fun emit(value: NetworkResult<PageList<VideoComment>>) {
        handleCommentPageResult(value)
    }

    suspend fun handleCommentPageResult(result: NetworkResult<PageList<VideoComment>>) {
        when (result) {
            is NetworkResult.Success<*> -> {
                // The loading flag is cleared on success and on error. Any other result leaves it
                // unchanged.
                activity.isLoadingComments = false
                val page = result.data as PageList<VideoComment>
                activity.commentCursor = page.nextCursor
                activity.hasMoreComments = page.hasMore
                // A total of zero or less keeps the earlier count, so a page without a total never
                // resets it. For example, total 0 leaves commentCount at 12.
                if (page.total > 0) {
                    activity.commentCount = page.total.toInt()
                }
                // Pages are appended rather than replacing the list, so commentList grows in the
                // order pages arrive.
                activity.commentList.addAll(page.list)
                activity.rebuildDisplayItems()
            }
            is NetworkResult.Error -> {
                activity.isLoadingComments = false
                activity.rebuildDisplayItems()
            }
            else -> {
                // no-op
            }
        }
    }
}
