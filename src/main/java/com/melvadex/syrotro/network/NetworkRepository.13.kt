package com.melvadex.syrotro.network

import android.annotation.SuppressLint
import android.content.Context
import com.bytedance.playerkit.utils.MD5
import com.google.gson.Gson
import com.melvadex.syrotro.biz.withdraw.WithdrawResponse
import com.melvadex.syrotro.data.LoginData
import com.melvadex.syrotro.data.MediaItemData
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class NetworkRepository private constructor(private val context: Context) {

    private val apiService = context.apiService()

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: NetworkRepository? = null

        fun getInstance(context: Context): NetworkRepository {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: NetworkRepository(context.applicationContext).also { INSTANCE = it }
            }
        }
    }

    suspend fun makeAiMusic(
        title: String,
        lyrics: String,
        prompt: String,
        stylePromptList: List<String>,
        emotionPromptList: List<String>,
        scenePromptList: List<String>
    ): NetworkResult<String> {
        val body = hashMapOf<String, Any>(
            "musicName" to title,
            "lyrics" to lyrics,
            "stylePromptList" to stylePromptList,
            "emotionPromptList" to emotionPromptList,
            "scenePromptList" to scenePromptList,
            "idea" to prompt
        )
        val requestBody = Gson().toJson(body).toRequestBody("application/json".toMediaType())
        return safeApiCall { apiService.makeAiMusic(requestBody) }
    }

    suspend fun makeAllRead(): NetworkResult<Boolean> {
        val body = hashMapOf("targetType" to "1", "messageType" to "1")
        val requestBody = Gson().toJson(body).toRequestBody("application/json".toMediaType())
        return safeApiCall { apiService.makeAllRead(requestBody) }
    }

    suspend fun metadatatypeList(type: String, path: String): NetworkResult<List<MediaItemData>> {
        return safeApiCall { apiService.metadatatypeList(path, type) }
    }

    suspend fun mobileLogin(token: String): NetworkResult<LoginData> {
        val body = mutableMapOf<String, String>()
        body["accessToken"] = token
        return safeApiCall { apiService.mobileLogin(body) }
    }

    suspend fun moviehotlist(): NetworkResult<List<MediaItemData>> {
        return safeApiCall { apiService.guesshotlist() }
    }

    suspend fun movielist(): NetworkResult<List<MediaItemData>> {
        return safeApiCall { apiService.guesslist() }
    }

    suspend fun newUserChargeGold(days: Int, cancel: Boolean): NetworkResult<Any> {
        // 计算sign值
        val type = if (cancel) "cancel" else "gold"
        val timestamp = System.currentTimeMillis()
        val salt = "YOUR_CHARGE_SIGN_SALT"
        val sign = MD5.getMD5("$days$type$timestamp$salt")

        val body = mutableMapOf<String, Any>()
        body["days"] = days
        body["type"] = type
        body["timestamp"] = timestamp.toString()
        body["sign"] = sign
        val requestBody = Gson().toJson(body).toRequestBody("application/json".toMediaType())
        return safeApiCall { apiService.newUserChargeGold(requestBody) }
    }

    suspend fun newUserTransfer(cancel: Boolean): NetworkResult<WithdrawResponse> {
        val type = if (cancel) "cancel" else "cash"
        val timestamp = System.currentTimeMillis()
        val salt = "YOUR_TRANSFER_SIGN_SALT"
        val sign = MD5.getMD5("$type$timestamp$salt")

        val body = mutableMapOf<String, Any>()
        body["type"] = type
        body["timestamp"] = timestamp.toString()
        body["sign"] = sign
        val requestBody = Gson().toJson(body).toRequestBody("application/json".toMediaType())
        return safeApiCall { apiService.newUserTransfer(requestBody) }
    }

    suspend fun optimizeLyrics(
        title: String,
        lyrics: String,
        prompt: String,
        stylePromptList: List<String>,
        emotionPromptList: List<String>,
        scenePromptList: List<String>
    ): NetworkResult<String> {
        val body = hashMapOf<String, Any>(
            "musicName" to title,
            "lyrics" to lyrics,
            "stylePromptList" to stylePromptList,
            "emotionPromptList" to emotionPromptList,
            "scenePromptList" to scenePromptList,
            "idea" to prompt
        )
        val requestBody = Gson().toJson(body).toRequestBody("application/json".toMediaType())
        return safeApiCall { apiService.optimizeLyrics(requestBody) }
    }

}
