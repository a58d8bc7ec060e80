/*
 * Extension functions on NewsDetailActivity. One either expands a comment's reply preview or
 * fetches the next page of replies through ReplyPageCollector. The other runs timed height
 * measurements of an article WebView.
 */
package com.melvadex.syrotro.activity

import com.tencent.smtt.sdk.WebView
import com.melvadex.syrotro.data.video.VideoComment
import kotlinx.coroutines.delay

/**
 * 未展开且有回复预览时先展开预览，否则请求下一页回复
 */
internal suspend fun NewsDetailActivity.handleReplyExpandAndMore(comment: VideoComment) {
    // 如果还没展开，先展开
    if (!comment.isRepliesExpanded) {
        // A collapsed comment with no preview skips the expand step and goes straight to fetching
        // a page.
        if (comment.replyPreviewList.isNullOrEmpty()) {
            // Do nothing
        } else {
            // 第一步：展开预览
            updateRepliesExpanded(comment, true)
            // Returning here means one call never both expands and fetches.
            return
        }
    }

    // 如果已经展开了，或者没有预览（直接加载），则请求下一页
    // 以 repliesLastId 作为游标请求下一页回复
    commentViewModel.replyList(comment.id, comment.repliesLastId)
        .collect(ReplyPageCollector(comment, this))
}

/**
 * 按 delays 给出的时间点依次测量文章高度，测得有效高度时应用
 */
internal suspend fun NewsDetailActivity.animateArticleHeights(webView: WebView, delays: List<Long>) {
    // delays are times counted from the start, so each wait is the gap from the previous entry.
    // For example, [300, 800, 1500] waits 300, 500, then 700 ms. A smaller later entry gives a
    // negative wait, which delay treats as no wait.
    delays.forEachIndexed { index, targetDelay ->
        val waitTime = if (index > 0) targetDelay - delays[index - 1] else targetDelay
        delay(waitTime)

        // attempt is one-based and is passed, with the total count, to measureArticleHeight and
        // applyHeight.
        val attempt = index + 1
        measureArticleHeight(webView, attempt, delays.size) { height, phase ->
            if (height > 0) {
                applyHeight(webView, height, phase, attempt, delays.size)
            }
        }
    }
}
