/*
 * Exposes comment actions (adding, deleting, reporting, and listing top-level comments and
 * replies) as cold flows. Each flow emits NetworkResult.Loading and then the single result
 * returned by repository. Nothing runs until a collector subscribes, and each new collection
 * repeats the repository call.
 */
package com.melvadex.syrotro.viewmodel

import com.melvadex.syrotro.base.BaseViewModel
import com.melvadex.syrotro.data.comment.CommentAdd
import com.melvadex.syrotro.data.comment.CommentQuery
import com.melvadex.syrotro.data.comment.CommentReplyQuery
import com.melvadex.syrotro.data.comment.PageList
import com.melvadex.syrotro.data.video.VideoComment
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.File

class CommentViewModel: BaseViewModel() {
    fun addComment(
        targetId: String,
        parentId: Long? = null,
        content: String,
        images: List<String>?,
        targetType: Int = 1
    ): Flow<NetworkResult<VideoComment>> = flow {
        // Loading goes out before the suspending repository call so a collector can show progress
        // while the request is pending.
        emit(NetworkResult.Loading)
        emit(
            repository.addComment(
                CommentAdd(
                    targetType = targetType,
                    targetId = targetId,
                    content = content,
                    parentId = parentId,
                    images = images?.map { File(it) }?.toTypedArray()
                )
            )
        )
    }

    fun deleteComment(
        commentId: Long
    ): Flow<NetworkResult<Any>> = flow {
        emit(NetworkResult.Loading)
        emit(
            repository.deleteComment(commentId)
        )
    }

    /**
     * The arguments are wrapped in a CommentQuery unchanged. lastId defaults to 0 and targetType
     * defaults to 1, matching addComment.
     */
    fun firstLevelList(
        targetId: String,
        lastId: Long = 0,
        targetType: Int = 1,
        commentId: String = ""
    ): Flow<NetworkResult<PageList<VideoComment>>> = flow {
        emit(NetworkResult.Loading)
        emit(
            repository.firstLevelList(
                CommentQuery(
                    targetId = targetId,
                    targetType = targetType,
                    lastId = lastId,
                    commentId = commentId
                )
            )
        )
    }

    /**
     * Replies are requested by rootId together with lastId, which defaults to 0.
     */
    fun replyList(
        rootId: Long,
        lastId: Long = 0
    ): Flow<NetworkResult<PageList<VideoComment>>> = flow {
        emit(NetworkResult.Loading)
        emit(
            repository.replyList(
                CommentReplyQuery(
                    rootId = rootId,
                    lastId = lastId
                )
            )
        )
    }

    /**
     * The three values are forwarded to the repository positionally, so their order must match its
     * parameters.
     */
    fun reportComment(
        commentId: Long,
        reasonCode: Long,
        reasonDetail: String
    ): Flow<NetworkResult<Any>> = flow {
        emit(NetworkResult.Loading)
        emit(
            repository.reportComment(
                commentId, reasonCode, reasonDetail
            )
        )
    }

}
