package com.melvadex.syrotro.network

import android.annotation.SuppressLint
import com.syrotro.utils.PrefKeys
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.data.ActivityInfoData
import com.melvadex.syrotro.data.BaseResponse
import com.melvadex.syrotro.data.CoinAmountData
import com.melvadex.syrotro.data.FeedBackListData
import com.melvadex.syrotro.data.ai.AgentConfigData
import com.melvadex.syrotro.data.ai.BannerList
import com.melvadex.syrotro.data.ai.ConversationListBean
import com.melvadex.syrotro.data.ai.GetChatSMessagesListRequest
import com.melvadex.syrotro.data.ai.VideoGenerateResult
import com.melvadex.syrotro.data.comment.CommentQuery
import com.melvadex.syrotro.data.comment.PageList
import com.melvadex.syrotro.data.user.FollowForm
import com.melvadex.syrotro.data.video.VideoComment

// Repository calls for feedback, comments, following, sharing, activity info, AI agents and video coins,
// each sent through a shared safe call helper.
class NetworkRepository(
    private val apiService: ApiService,
    private val videoService: VideoService,
    private val commentService: CommentService,
    private val userService: UserService,
    private val aiService: AiApiService
) {

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: NetworkRepository? = null
    }

    // ---------- 反馈 ----------
    suspend fun feedbacklist(typeName: String, pageNum: Int, pageSize: Int): NetworkResult<FeedBackListData> {
        // The query is a String-to-String map, so paging numbers are sent as their decimal text.
        val map = mutableMapOf<String, String>()
        map["pageNum"]=pageNum.toString()
        map["pageSize"]=pageSize.toString()
        map["moduleName"]=typeName
        // An unset device id is sent as an empty string. getString is typed nullable, so
        // toString() below would send the text "null" rather than throw.
        val deviceId = MMKV.defaultMMKV().getString(PrefKeys.LoginKeys.deviceIdKey(), "")
        map["deviceId"] = deviceId.toString()
        return safeApiCall { apiService.feedbacklist(map) }
    }

    // 视频的评论列表
    suspend fun firstLevelList(body: CommentQuery): NetworkResult<PageList<VideoComment>> {
        return safeApiCall { commentService.firstLevelList(body) }
    }

    // ---------- 用户 ----------
    suspend fun followUser(followeeId: Long): NetworkResult<Any> {
        val form = FollowForm(followeeId)
        val result = safeApiCall { userService.addCollect(form) }

        // 已关注过也视为成功
        if (result is NetworkResult.Error) {
            val ex = result.exception

            if (ex is NetworkException.BusinessError) {
                // Either the "FOLLOW_ERROR" code or this exact message counts as an earlier
                // follow; the message must match exactly. Any other error is returned unchanged.
                if (ex.rsp?.code == "FOLLOW_ERROR" || ex.msg == "已经关注过了") {
                    // The payload is a placeholder Any(), so callers can only check for success
                    // and must not read a value from it.
                    return NetworkResult.Success(Any())
                }
            }
        }
        return result
    }

    suspend fun generateSharePassword(id: String): NetworkResult<String> {
        return safeApiCall { apiService.generateSharePassword(id) }
    }


    suspend fun getActivityInfo(): NetworkResult<ActivityInfoData> {
        return safeApiCall { apiService.getActivityInfo() }
    }
    suspend fun getAgentConfig(agentId:String): NetworkResult<AgentConfigData> {
        return safeApiCall { aiService.getAgentConfig(agentId) }
    }

    suspend fun getAgentTask(agentId:String): NetworkResult<VideoGenerateResult> {
        return safeApiCall { aiService.getAgentTask(agentId) }
    }

    suspend fun getAiHomeAgentConfig(): NetworkResult<BannerList> {
        return safeApiCall { apiService.getAiHomeAgentConfig() }
    }

    suspend fun getAllChatMessages(request: GetChatSMessagesListRequest): NetworkResult<ConversationListBean>{
        // These are passed by position, so their order must match the parameter order of
        // getAllChatMessages.
        return safeApiCall { aiService.getAllChatMessages(
            request.sessionId,
            request.anchorTime,
            request.size,
            request.direction,
        ) }
    }

    suspend fun getAmountDetail(vid: String): NetworkResult<CoinAmountData> {
        return safeApiCall { videoService.getAmountDetail(vid) }
    }
}
