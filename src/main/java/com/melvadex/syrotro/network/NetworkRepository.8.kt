package com.melvadex.syrotro.network

import android.annotation.SuppressLint
import android.content.Context
import com.melvadex.syrotro.data.AdWidgetConfig
import com.melvadex.syrotro.data.AiMusicOpusList
import com.melvadex.syrotro.data.AiMusicPromptData
import com.melvadex.syrotro.data.HotWordData
import com.melvadex.syrotro.data.InfoData
import com.melvadex.syrotro.data.JoinCommunity
import com.melvadex.syrotro.data.MusicPlaceHolderData
import com.melvadex.syrotro.data.MusicTaskData
import com.melvadex.syrotro.data.ai.AgentOperateReq
import com.melvadex.syrotro.data.ai.MessageIdReq
import com.melvadex.syrotro.data.data.NewUserConfig
import com.melvadex.syrotro.data.user.KolUserInfo
import com.melvadex.syrotro.data.video.VideoFeed

/**
 * Private constructor: instances can only be created from inside this class. The context is a
 * plain constructor parameter, not a property, so it is used only while the services below are
 * built.
 */
class NetworkRepository private constructor(context: Context) {

    companion object {
        /**
         * The lint warning is suppressed because this static field holds an instance whose
         * services were built from a Context. Volatile makes a write to INSTANCE visible to other
         * threads.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: NetworkRepository? = null
    }
    
    /**
     * All four services are created during construction, before any request method can run.
     */
    private val apiService: ApiService = NetworkClient.getApiService(context)
    private val videoService: VideoService = NetworkClient.getVideoService(context)
    private val userService: UserService = NetworkClient.getUserService(context)
    private val aiService: AiApiService = NetworkClient.getAiApiService(context)

    /**
     * Every method wraps its service call in safeApiCall and returns a NetworkResult.
     */
    suspend fun getHomeAdWidgetConfig(): NetworkResult<AdWidgetConfig> {
        return safeApiCall { apiService.getHomeAdWidgetConfig() }
    }

    suspend fun getHotWordList(): NetworkResult<List<HotWordData>> {
        return safeApiCall { apiService.getHotWordList() }
    }

    suspend fun getInfo(): NetworkResult<InfoData> {
        return safeApiCall { apiService.getInfo() }
    }

    suspend fun getJoinCommunity(): NetworkResult<JoinCommunity> {
        return safeApiCall { apiService.getJoinCommunity() }
    }

    suspend fun getKolUserInfo(kolUserId: String): NetworkResult<KolUserInfo> {
        return safeApiCall { userService.getKolUserInfo(kolUserId) }
    }

    suspend fun getLikedVideoList(id: Long, size: Int): NetworkResult<List<VideoFeed>> {
        return safeApiCall { videoService.getLikedVideoList(id, size) }
    }

    /**
     * The ids are sent wrapped in a single MessageIdReq rather than as separate arguments.
     */
    suspend fun getMessageOperateStatus(messageIdList: List<String>): NetworkResult<List<AgentOperateReq>> {
        return safeApiCall { aiService.getMessageOperateStatus(MessageIdReq(messageIdList)) }
    }

    suspend fun getMusicOpus(current: Int, size: Int, bizType: String): NetworkResult<AiMusicOpusList> {
        return safeApiCall { apiService.getMusicOpus(current,size, bizType) }
    }

    suspend fun getMusicPlaceHolder(): NetworkResult<MusicPlaceHolderData> {
        return safeApiCall { apiService.getMusicPlaceHolder() }
    }

    suspend fun getMusicPromptStyle(): NetworkResult<AiMusicPromptData> {
        return safeApiCall { apiService.getMusicPromptStyle() }
    }

    suspend fun getMusicTask(taskId:String): NetworkResult<MusicTaskData> {
        return safeApiCall { apiService.getMusicTask(taskId) }
    }

    suspend fun getNewUserConfig(): NetworkResult<NewUserConfig> {
        return safeApiCall { apiService.getNewUserConfig() }
    }

}
