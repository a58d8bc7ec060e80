package com.melvadex.syrotro.network

import android.annotation.SuppressLint
import android.content.Context
import app.analytics.DebugLogger
import com.google.gson.Gson
import com.melvadex.syrotro.data.CoinAmountData
import com.melvadex.syrotro.data.FilterData
import com.melvadex.syrotro.data.MediaItemData
import com.melvadex.syrotro.data.MetaPageData
import com.melvadex.syrotro.data.ReportReward
import timing.ServerTime
import java.security.MessageDigest
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class NetworkRepository private constructor(private val context: Context) {
    private val apiService: ApiService = RetrofitClient.getApiService(context)
    private val videoService: VideoService = RetrofitClient.getVideoService(context)
    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: NetworkRepository? = null

        fun getInstance(context: Context): NetworkRepository {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: NetworkRepository(context.applicationContext).also {
                    INSTANCE = it
                }
            }
        }
    }

    suspend fun adddramaselect(shortplayIds: Int): NetworkResult<Boolean> = safeApiCall {
        apiService.adddramaselect(mapOf("shortplayId" to shortplayIds))
    }

    // Signs the report with an upper-case MD5 of vid + time + salt
    suspend fun amountReport(vid:String): NetworkResult<CoinAmountData> {
        val md5 = MessageDigest.getInstance("MD5")
        val time =  ServerTime.now()
        val data = vid + time + "SIGN_SALT_PLACEHOLDER"
        val md5Str = md5.digest(data.toByteArray())
            .joinToString("") { "%02X".format(it) }
            .uppercase()
        val log = ReportReward(vid, time, md5Str)
        return safeApiCall {
            videoService.amountReport(log)
        }
    }

    suspend fun animationfilterlist(): NetworkResult<List<FilterData>> = safeApiCall {
        apiService.animationfilterlist()
    }

    suspend fun animationhotlist(): NetworkResult<List<MediaItemData>> = safeApiCall {
        apiService.animationhotlist()
    }

    suspend fun animationlist(): NetworkResult<List<MediaItemData>> = safeApiCall {
        apiService.animationlist()
    }

    suspend fun animationpageList(pageNum:String,pageSize:String,area:String, type:String, year:String): NetworkResult<MetaPageData> = safeApiCall {
        apiService.animationpageList(mapOf("pageNum" to pageNum,"pageSize" to pageSize,"area" to area, "type" to type,"year" to year))
    }
    //删除收货地址
    suspend fun batchDelectAddressList(idList: List<Int>): NetworkResult<Boolean> {
        // Convert the list to a map with the key "ids"
        val body = hashMapOf("ids" to idList)
        val jsonString = Gson().toJson(body)
        return safeApiCall {
            apiService.batchDelectAddress(RequestBody.create("application/json".toMediaTypeOrNull(), jsonString))
        }
    }

    suspend fun behaviorReport(event:String,deviceId:String,timestamp : String): NetworkResult<Boolean> = safeApiCall {
        apiService.behaviorReport(mapOf("event" to event,  "deviceId" to deviceId, "timestamp" to timestamp))
    }

    suspend fun bindWeChat(code: String ): NetworkResult<Boolean> {
        val body = hashMapOf("code" to code)
        val jsonString = Gson().toJson(body)
        DebugLogger.debug("NetworkRepository.bindWeChat")
        return safeApiCall {
            apiService.bindWeChat(RequestBody.create("application/json".toMediaTypeOrNull(), jsonString))
        }
    }
}
