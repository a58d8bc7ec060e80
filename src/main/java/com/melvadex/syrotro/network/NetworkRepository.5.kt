package com.melvadex.syrotro.network

import android.annotation.SuppressLint
import com.syrotro.utils.PrefKeys
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.biz.utils.PhoneBrandDetector
import com.melvadex.syrotro.data.DeleteHistoryRequest
import com.melvadex.syrotro.data.DramaSelectRequest
import com.melvadex.syrotro.data.MetaPageData
import com.melvadex.syrotro.data.VideoFavoriteData
import com.melvadex.syrotro.data.comment.CommentDelete

/**
 * Private constructor, so instances come only from the companion. Every method passes its service
 * call to safeApiCall and returns the resulting NetworkResult.
 */
class NetworkRepository private constructor(private val apiService: ApiService, private val commentService: CommentService, private val historyService: HistoryService, private val aiService: AiApiService) {
    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: NetworkRepository? = null

        
    }


    
    suspend fun deleteChatSession(sessionId: String): NetworkResult<Boolean> {
        return safeApiCall { aiService.deleteChatSession(sessionId) }
    }

    suspend fun deleteAllChatSession(): NetworkResult<Boolean> {
        return safeApiCall { aiService.deleteAllChatSession() }
    }
    
    suspend fun deleteComment(commentId: Long): NetworkResult<Any> {
        val commentDelete = CommentDelete(
            commentId = commentId
        )
        return safeApiCall { commentService.deleteComment(commentDelete) }
    }

    suspend fun deleteCreations(creationId: String): NetworkResult<String> {
        return safeApiCall { apiService.deleteCreations(creationId) }
    }

    suspend fun deletemessages(messageId: String): NetworkResult<Boolean> {
        return safeApiCall { aiService.deletemessages(messageId) }
    }

    suspend fun deleteHistory(list: DeleteHistoryRequest): NetworkResult<Any> {
        return safeApiCall { historyService.deleteHistory(list) }
    }

    suspend fun deletedramafollow(shortplayIds: ArrayList<Int>): NetworkResult<Int> {
        // toList copies the caller's ArrayList into a new read-only list, so later changes to the
        // argument do not alter the request.
        return safeApiCall { apiService.deletedramafollow(DramaSelectRequest(shortplayIds.toList())) }
    }

    suspend fun deletedramahistory(shortplayIds: ArrayList<Int>): NetworkResult<Int> {
        return safeApiCall { apiService.deletedramahistory(DramaSelectRequest(shortplayIds.toList())) }
    }

    suspend fun favoritelist(pageNum: Int, pageSize: Int): NetworkResult<VideoFavoriteData> {
        // The service takes page values as strings, so the Int arguments are converted here.
        return safeApiCall { apiService.favoritelist(pageNum.toString(), pageSize.toString()) }
    }

    suspend fun feedback(feedbackType: String, feedbackContent: String, contactInfo: String): NetworkResult<String> {
        val params = mutableMapOf<String, String>()
        params["feedbackType"] = feedbackType
        params["feedbackContent"] = feedbackContent
        params["contactInfo"] = contactInfo
        // The device id comes from the default MMKV store. It falls back to "" when the key was
        // never saved.
        val deviceId = MMKV.defaultMMKV().getString(PrefKeys.loginKeys.deviceId(),"")
        params["deviceId"] = deviceId.toString()
        return safeApiCall { apiService.feedback(params) }
    }

    suspend fun feedList(pageNum: String, pageSize: String): NetworkResult<MetaPageData> {
val params = mutableMapOf<String, String>()
        params["pageNum"] = pageNum
        params["pageSize"] = pageSize
        // Each feed request also carries the device brand.
        params["platform"] = PhoneBrandDetector.brandName2
        return safeApiCall { apiService.feedList(params) }
    }
}
