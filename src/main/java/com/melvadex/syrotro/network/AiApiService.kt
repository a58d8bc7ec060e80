/*
 * Declares the Retrofit endpoints for AI chat sessions, messages, agent history and favorites,
 * agent configuration, and video or image generation. Every method is a suspend function that
 * returns a BaseResponse wrapper, so calls must run inside a coroutine. The paths start with "/",
 * so Retrofit resolves them against the host of the base URL and drops any path the base URL has.
 * Some bodies are raw RequestBody values that the caller builds with its own media type. Others
 * are typed request objects serialized by the configured converter.
 */
package com.melvadex.syrotro.network

import com.melvadex.syrotro.data.AiSessionData
import com.melvadex.syrotro.data.BaseResponse
import com.melvadex.syrotro.data.ai.AgentConfigData
import com.melvadex.syrotro.data.ai.AgentFavoriteReq
import com.melvadex.syrotro.data.ai.AgentHistoryReq
import com.melvadex.syrotro.data.ai.AgentItem
import com.melvadex.syrotro.data.ai.AgentOperateReq
import com.melvadex.syrotro.data.ai.ChatSessionListData
import com.melvadex.syrotro.data.ai.ChatSessionListRequest
import com.melvadex.syrotro.data.ai.ConversationListBean
import com.melvadex.syrotro.data.ai.ImageGenerateResult
import com.melvadex.syrotro.data.ai.MessageIdReq
import com.melvadex.syrotro.data.ai.UpdateChatSessionRequest
import com.melvadex.syrotro.data.ai.VideoGenerateRequest
import com.melvadex.syrotro.data.ai.VideoGenerateResult
import com.melvadex.syrotro.data.comment.PageRecord
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AiApiService {

    @POST("/agent/ai/chat/session/create")
    suspend fun createSession(@Body body: RequestBody): BaseResponse<AiSessionData>

    /**
     * sendChat below posts to this same path. This variant uses the default Accept header and a
     * typed AiSessionData result.
     */
    @POST("/agent/ai/chat/send")
    suspend fun sendMessage(@Body body: RequestBody): BaseResponse<AiSessionData>


    @POST("/agent/ai/chat/session/list")
    suspend fun getChatSessionList(
        @Body request: ChatSessionListRequest
    ): BaseResponse<ChatSessionListData>


    @DELETE("/agent/ai/chat/session/deleteAll")
    suspend fun deleteAllChatSession(): BaseResponse<Boolean>


    @DELETE("/agent/ai/chat/session/delete")
    suspend fun deleteChatSession(
        @Query("sessionId") sessionId: String
    ): BaseResponse<Boolean>

    @GET("/agent/ai/chat/messages")
    suspend fun getAllChatMessages(
        @Query("sessionId") sessionId: String,
        @Query("anchorTime") anchorTime: String? = null,

        @Query("size") size: Int? = null,

        @Query("direction") direction: String? = null
    ): BaseResponse<ConversationListBean>


    @POST("/agent/ai/chat/session/update")
    suspend fun updateChatSession(
        @Body request: UpdateChatSessionRequest
    ): BaseResponse<Boolean>


    /**
     * messageId is placed into the path segment, and Retrofit URL-encodes it.
     */
    @DELETE("/agent/ai/chat/messages/{messageId}")
    suspend fun deletemessages(
        @Path("messageId") messageId: String? = null
    ): BaseResponse<Boolean>


    @POST("/agent/ai/conversationsLike/save")
    suspend fun conversationsLike(
        @Body map: AgentOperateReq
    ): BaseResponse<Boolean>

    @POST("/agent/ai/agentHistory/save")
    suspend fun saveAgentHistory(
        @Body body: AgentHistoryReq
    ): BaseResponse<Any>

    @POST("/agent/ai/agentFavorite/save")
    suspend fun saveAgentFavorite(
        @Body body: AgentFavoriteReq
    ): BaseResponse<Any>




    /**
     * current and size are both required and go out as query parameters. getFavoriteAgent pages
     * the same way and returns the same PageRecord<AgentItem> shape.
     */
    @GET("/agent/ai/agentHistory/page")
    suspend fun getHistoryAgent(
        @Query("current") current: Int,
        @Query("size") size: Int
    ): BaseResponse<PageRecord<AgentItem>>

    @GET("/agent/ai/agentFavorite/page")
    suspend fun getFavoriteAgent(
        @Query("current") current: Int,
        @Query("size") size: Int
    ): BaseResponse<PageRecord<AgentItem>>

    @GET("/agent/agent/config")
    suspend fun getAgentConfig(@Query("agentId") agentId: String? = null): BaseResponse<AgentConfigData>


    @GET("/agent/agent/getSession")
    suspend fun getSession(@Query("agentId") agentId: String? = null): BaseResponse<VideoGenerateResult>

    /**
     * Returns the same VideoGenerateResult type as getSession and createVideoGenerate, looked up
     * by the task id in the path.
     */
    @GET("/agent/agent/task/{taskId}")
    suspend fun getAgentTask(
        @Path("taskId") taskId: String? = null
    ): BaseResponse<VideoGenerateResult>

    @POST("/agent/agent/video/generate")
    suspend fun createVideoGenerate(
        @Body request: VideoGenerateRequest
    ): BaseResponse<VideoGenerateResult>


    /**
     * Returns a list of AgentOperateReq, the same type that conversationsLike sends as its body.
     */
    @POST("/agent/ai/chat/getMessageOperateStatus")
    suspend fun getMessageOperateStatus(
        @Body map: MessageIdReq
    ): BaseResponse<List<AgentOperateReq>>

    /**
     * Differs from sendMessage only in the Accept header and in typing the response data as Any.
     */
    @Headers("Accept: text/event-stream")
    @POST("/agent/ai/chat/send")
    suspend fun sendChat(@Body body: RequestBody): BaseResponse<Any>

    @POST("/agent/agent/image/generate")
    suspend fun createImageGenerate(@Body body: RequestBody): BaseResponse<ImageGenerateResult>

}
