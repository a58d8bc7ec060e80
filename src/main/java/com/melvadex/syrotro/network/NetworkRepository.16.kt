package com.melvadex.syrotro.network

import android.annotation.SuppressLint
import android.content.Context
import com.google.gson.Gson
import com.melvadex.syrotro.data.FilterData
import com.melvadex.syrotro.data.MiddlePageConfigData
import com.melvadex.syrotro.data.ServiceAddressList
import com.melvadex.syrotro.data.ai.AgentHistoryReq
import com.melvadex.syrotro.data.sync.SyncRequest
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class NetworkRepository private constructor(private val context: Context) {

    private val apiService: ApiService = RetrofitClient.apiService
    private val aiService: AiApiService = RetrofitClient.aiApiService
    private var cacheHomeTabs: List<MiddlePageConfigData>? = null

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: NetworkRepository? = null

        fun getInstance(context: Context): NetworkRepository {
            // Double-checked locking: the volatile read skips the lock once set, and the second
            // check inside the lock stops two threads from each building an instance.
            return INSTANCE ?: synchronized(this) {
                // Only the application context is kept, so this process-wide singleton never holds
                // an Activity; that is why the static field lint warning is suppressed above.
                INSTANCE ?: NetworkRepository(context.applicationContext).also {
                    INSTANCE = it
                }
            }
        }
    }

    /**
     * 保存智能体历史记录
     */
    suspend fun saveAgentHistory(agentId: String): NetworkResult<Any> {
        val request = AgentHistoryReq(agentId)
        return safeApiCall {
            aiService.saveAgentHistory(request)
        }
    }

    /**
     * 服务地址列表保存
     */
    suspend fun saveServiceAddressList(
        name: String,
        phoneNumber: String,
        area: String,
        address: String,
        isDefault: Boolean
    ): NetworkResult<ServiceAddressList> {
        val hashMap: HashMap<String, Any> = hashMapOf()
        hashMap["name"] = name
        hashMap["phoneNumber"] = phoneNumber
        hashMap["area"] = area
        hashMap["address"] = address
        hashMap["isDefault"] = isDefault
        // Gson writes isDefault as a JSON boolean, not a string.
        val json: String = Gson().toJson(hashMap)
        return safeApiCall {
            apiService.saveAddressList(json.toRequestBody("application/json".toMediaType()))
        }
    }

    /**
     *保存/取消音乐到我的音乐
     */
    suspend fun saveToMyMusic(creationId: String, isSave: String): NetworkResult<String> {
        val hashMap: HashMap<String, Any> = hashMapOf()
        hashMap["creationId"] = creationId
        // The server field is "operate"; isSave is sent unchanged as a string.
        hashMap["operate"] = isSave
        val json: String = Gson().toJson(hashMap)
        return safeApiCall {
            apiService.saveToMyMusic(
                json.toRequestBody("application/json".toMediaType())
            )
        }
    }

    /**
     *发送对话
     */
    suspend fun sendChat(stream: Boolean, msg: String): NetworkResult<Any> {
        val hashMap: HashMap<String, Any> = hashMapOf()
        hashMap["message"] = msg
        // stream goes into the JSON body as a boolean next to the message.
        hashMap["stream"] = stream
        val json: String = Gson().toJson(hashMap)
        return safeApiCall {
            aiService.sendChat(json.toRequestBody("text/event-stream".toMediaType()))
        }
    }

    /**
     * 获取验证码
     */
    suspend fun sendSmsCode(phone: String): NetworkResult<String> {
        // The phone number is sent under the key "phoneNumber"; sendSmsOutCode uses the same key.
        val map = mutableMapOf<String, String>()
        map["phoneNumber"] = phone
        return safeApiCall {
            apiService.sendSmsCode(
                map
            )
        }
    }

    /**
     * 获取验证码
     */
    suspend fun sendSmsOutCode(phone: String): NetworkResult<String> {
        val map = mutableMapOf<String, String>()
        map["phoneNumber"] = phone
        return safeApiCall {
            apiService.outCode(
                map
            )
        }
    }

    /**
     * Replaces the cached tabs outright; passing null clears them.
     */
    fun setCacheHomeTabs(cacheHomeTabs: List<MiddlePageConfigData>?) {
        this.cacheHomeTabs = cacheHomeTabs
    }

    suspend fun submitCode(code: String): NetworkResult<Boolean> {
        val map = mutableMapOf<String, String>()
        map["code"] = code
        return safeApiCall { apiService.submitCode(map) }
    }

    suspend fun syncFavorites(request: SyncRequest): NetworkResult<Any> =
        safeApiCall { apiService.syncFavorites(request) }

    suspend fun tablist(): NetworkResult<List<MiddlePageConfigData>> {
        // Looked up outside safeApiCall, so a lookup failure is thrown to the caller
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return safeApiCall {
            // A null versionName falls back to "1.0.1". The cache is replaced only when the call
            // returns, and a null data field clears it.
            apiService.tablist(packageInfo.versionName ?: "1.0.1")
                .also { setCacheHomeTabs(it.data) }
        }
    }

    suspend fun teleplayfilterlist(): NetworkResult<List<FilterData>> {
        return safeApiCall {
            apiService.teleplayfilterlist()
        }
    }

}
