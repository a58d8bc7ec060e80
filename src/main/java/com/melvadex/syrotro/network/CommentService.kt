package com.melvadex.syrotro.network

import com.melvadex.syrotro.data.BaseResponse
import com.melvadex.syrotro.data.comment.CommentDelete
import com.melvadex.syrotro.data.comment.CommentQuery
import com.melvadex.syrotro.data.comment.CommentReplyQuery
import com.melvadex.syrotro.data.comment.CommentReport
import com.melvadex.syrotro.data.comment.PageList
import com.melvadex.syrotro.data.video.VideoComment
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * 评论相关接口
 */
interface CommentService {

    /**
     * 发起评论（支持图片）
     */
    @Multipart
    @POST("/content/comment/add")
    suspend fun addComment(
        @Part("targetType") targetType: RequestBody,
        @Part("targetId") targetId: RequestBody,
        @Part("content") content: RequestBody? = null,
        @Part("parentId") parentId: RequestBody? = null,
        @Part images: List<MultipartBody.Part>? = null
    ): BaseResponse<VideoComment>
    /**
     * 举报评论
     */
    @POST("/content/comment/report")
    suspend fun addCommentReport(
        @Body body: CommentReport
    ): BaseResponse<Any>

    /**
     * 查询一级评论列表
     */
    @POST("/content/comment/first-level/list")
    suspend fun firstLevelList(
        @Body body: CommentQuery
    ): BaseResponse<PageList<VideoComment>>

    /**
     * 查询某评论的回复列表（分页）
     */
    @POST("/content/comment/reply/list")
    suspend fun replyList(
        @Body body: CommentReplyQuery
    ): BaseResponse<PageList<VideoComment>>

    /**
     * 删除评论
     */
    @POST("/content/comment/delete")
    suspend fun deleteComment(
        @Body body: CommentDelete
    ): BaseResponse<Any>
}
