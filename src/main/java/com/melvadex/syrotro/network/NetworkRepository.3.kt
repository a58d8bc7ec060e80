package com.melvadex.syrotro.network

import android.annotation.SuppressLint
import android.content.Context
import com.google.gson.Gson
import com.melvadex.syrotro.data.ActivityInfoData
import com.melvadex.syrotro.data.FilterData
import com.melvadex.syrotro.data.MediaItemData
import com.melvadex.syrotro.data.MetaPageData
import com.melvadex.syrotro.data.ServiceAddressList
import com.melvadex.syrotro.data.ai.AgentFavoriteReq
import com.melvadex.syrotro.data.ai.AgentOperateReq
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class NetworkRepository private constructor(context: Context) {
    
    private val apiService = RetrofitClient.getApiService(context)

    private val aiService = RetrofitClient.getAiService(context)

    companion object {
        // The lint warning is suppressed because a static field holds an object built from a
        // Context; only the application context ever reaches it.
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: NetworkRepository? = null

        fun getInstance(context: Context): NetworkRepository {
            return INSTANCE ?: synchronized(this) {
                // Double-checked locking: the volatile read skips the lock once set. Only the
                // application context is kept, so no Activity outlives its screen, and the context
                // passed on later calls is ignored.
                INSTANCE ?: NetworkRepository(context.applicationContext).also { INSTANCE = it }
            }
        }
    }

    suspend fun cancelAgentFavorite(agentId: String): NetworkResult<Any> {
        // Cancelling goes through the same save endpoint, with the second field fixed to "1".
        val param = AgentFavoriteReq(agentId, "1")
        return safeApiCall {
            aiService.saveAgentFavorite(param)
        }
    }

    // 漫画类型
    suspend fun cartoonfilterlist(): NetworkResult<List<FilterData>> {
         return safeApiCall {
            apiService.cartoonfilterlist()
        }
    }
    // 漫画推荐
    suspend fun cartoonhotlist(): NetworkResult<List<MediaItemData>> {
         return safeApiCall {
            apiService.cartoonhotlist()
        }
    }

    suspend fun cartoonlist(): NetworkResult<List<MediaItemData>> {
        return safeApiCall {
            apiService.cartoonlist()
        }
    }

    // 漫画列表
    suspend fun cartoonpageList(pageNum: String = "1",
                                pageSize: String = "10",
                                category: String = "",
                                origin: String = ""): NetworkResult<MetaPageData> {
        // All four keys are always sent, so default calls send empty strings for category and
        // origin.
        val queryMap: MutableMap<String, String> = mutableMapOf()
        queryMap["pageNum"] = pageNum
        queryMap["pageSize"] = pageSize
        queryMap["category"] = category
        queryMap["origin"] = origin
        return safeApiCall {
            apiService.cartoonpageList(queryMap)
        }
    }

    // 修改媒体作品名称
    suspend fun changeMusicName(
        creationId: String,
        musicName: String
    ): NetworkResult<String> {
        val params = hashMapOf(
            "creationId" to creationId,
            "musicName" to musicName
        )
        
        val gson = Gson()
        val jsonString = gson.toJson(params)
        
        return safeApiCall {
            val requestBody = RequestBody.create("application/json".toMediaTypeOrNull(), jsonString)
            apiService.changeMusicName(requestBody)
        }
    }

    // 保存/更新地址
    suspend fun changeServiceAddressList(
        name: String,
        phoneNumber: String,
        area: String,
        address: String,
        isDefault: Boolean,
        id: String
    ): NetworkResult<ServiceAddressList> {
        // isDefault is serialized by Gson as a JSON boolean (true), not a string. HashMap gives no
        // fixed key order in the JSON.
        val params = hashMapOf(
            "name" to name,
            "phoneNumber" to phoneNumber,
            "area" to area,
            "address" to address,
            "isDefault" to isDefault,
            "id" to id,
        )

        val gson = Gson()
        val jsonString = gson.toJson(params)
        return safeApiCall {
            val requestBody = RequestBody.create("application/json".toMediaTypeOrNull(), jsonString)
            apiService.changeServiceAddressList(requestBody)
        }
    }

    // 确认收货
    suspend fun comfirmReceipt(orderNo: String
    ): NetworkResult<Any> {
        return safeApiCall {
            apiService.comfirmReceipt(orderNo)
        }
    }

    suspend fun configActivity(path: String): NetworkResult<ActivityInfoData> {
        return safeApiCall {
            apiService.configActivity(path)
        }
    }

    suspend fun conversationsLike(messageId: String,operate: Int): NetworkResult<Boolean> {
        // operate is sent as text, so 1 becomes "1".
        val param = AgentOperateReq(messageId, operate.toString())
        return safeApiCall {
             aiService.conversationsLike(param)
        }
    }

}
