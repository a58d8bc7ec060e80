package com.melvadex.syrotro.network

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import com.google.gson.Gson
import com.melvadex.syrotro.data.ActivityInfoData
import com.melvadex.syrotro.data.ArticleContentUrl
import com.melvadex.syrotro.data.CoinRewardDuration
import com.melvadex.syrotro.data.CollectionData
import com.melvadex.syrotro.data.CollectionRequest
import com.melvadex.syrotro.data.MessageListData
import com.melvadex.syrotro.data.MiddlePageConfigData
import com.melvadex.syrotro.data.ai.AgentItem
import com.melvadex.syrotro.data.ai.ChatSessionListData
import com.melvadex.syrotro.data.ai.ChatSessionListRequest
import com.melvadex.syrotro.data.comment.PageRecord
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The constructor is private, so instances come only from getInstance. That keeps one shared cache
 * and one set of services per process.
 */
class NetworkRepository private constructor(private val context: Context) {

    private var cacheHomeTabs: List<MiddlePageConfigData>? = null
    /**
     * All three services come from the single RetrofitClient and are created once, when the
     * repository is built.
     */
    private val apiService = RetrofitClient.getInstance().getApiService()
    private val videoService = RetrofitClient.getInstance().createService(VideoService::class.java)
    private val aiService = RetrofitClient.getInstance().createService(AiApiService::class.java)

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: NetworkRepository? = null

        // Double-checked locking; holds the application context only
        fun getInstance(context: Context): NetworkRepository {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: NetworkRepository(context.applicationContext).also { INSTANCE = it }
            }
        }
    }

    suspend fun getArticleContentUrl() = safeApiCall {
        apiService.getArticleContentUrl()
    }

    suspend fun getAvatar() = safeApiCall {
        apiService.getAvatar()
    }

    /**
     * 获取内存缓存的首页Tab配置（不触发网络请求）
     */
    fun getCacheHomeTabs(): List<MiddlePageConfigData>? {
        return cacheHomeTabs
    }

    suspend fun getChatSessionList(request: ChatSessionListRequest) = safeApiCall {
        aiService.getChatSessionList(request)
    }



    suspend fun getCommentMessageList(
        lastId: String,
        pageSize: String,
        messageType: String,
        targetType: String
    ): NetworkResult<MessageListData> {
        val params = hashMapOf<String, String>("lastId" to lastId, "pageSize" to pageSize, "messageType" to messageType, "targetType" to targetType)
        // Every field goes into the JSON body as a string, so pageSize is sent as "20" rather than
        // 20. The JSON is built before safeApiCall, so only the request itself is wrapped.
        val jsonStr = Gson().toJson(params)
        return safeApiCall {
            val mediaType = "application/json".toMediaTypeOrNull()
            val requestBody = jsonStr.toRequestBody(mediaType)
            apiService.getCommentMessageList(requestBody)
        }
    }

    suspend fun getConfigInfo(): NetworkResult<ActivityInfoData> {
        // Flag 0 asks for no extra package data, since only versionName is needed.
        val packageInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return safeApiCall {
            // versionName is nullable, so the server receives "1.0.1" when it is null.
            apiService.getConfigInfo(packageInfo.versionName ?: "1.0.1")
        }
    }

    suspend fun getCountAndAuthor(request: MutableList<CollectionRequest>) = safeApiCall {
        apiService.getCountAndAuthor(request)
    }

    suspend fun getDurationConfig() = safeApiCall {
        videoService.getDurationConfig()
    }

    suspend fun getFavoriteAgent(current: Int, size: Int) = safeApiCall {
        aiService.getFavoriteAgent(current, size)
    }

    /**
     * 获取过滤脚本
     */
    suspend fun getFilterScript() = safeApiCall {
        apiService.getFilterScript()
    }

    suspend fun getHistoryAgent(current: Int, size: Int) = safeApiCall {
        aiService.getHistoryAgent(current, size)
    }
}
