package com.melvadex.syrotro.network

import android.annotation.SuppressLint
import android.content.Context
import com.google.gson.Gson
import com.melvadex.syrotro.biz.withdraw.WithdrawLogger
import com.melvadex.syrotro.biz.withdraw.WithdrawResponse
import com.melvadex.syrotro.data.FilterData
import com.melvadex.syrotro.data.MediaItemData
import com.melvadex.syrotro.data.MetaPageData
import com.melvadex.syrotro.data.WebSiteDetectionData
import com.melvadex.syrotro.data.WebsiteRequestData
import com.melvadex.syrotro.data.video.LikeOperate
import com.melvadex.syrotro.data.video.UploadData
import java.io.File
import java.util.LinkedHashMap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import util.AmountFormatter

class NetworkRepository private constructor(private val context: Context) {
    
    private val apiService = RetrofitClient.getInstance(context).apiService
    private val videoService = RetrofitClient.getInstance(context).videoService
    private val reportService = RetrofitClient.getInstance(context).reportService
    private val commentService = RetrofitClient.getInstance(context).commentService
    private val userService = RetrofitClient.getInstance(context).userService
    private val historyService = RetrofitClient.getInstance(context).historyService
    private val aiService = RetrofitClient.getInstance(context).aiService

    suspend fun uploadfile(url: String): NetworkResult<Boolean> {
        val file = File(url)
        val mimeType = getMimeType(file)
        val requestBody = file.asRequestBody(mimeType.toMediaTypeOrNull())
        // Sent under the form field "file", with the file's name taken from the last segment of
        // the path.
        val filePart = MultipartBody.Part.createFormData("file", file.name, requestBody)

        return safeApiCall {
            apiService.uploadfile(filePart)
        }
    }

    suspend fun varietyfilterlist(): NetworkResult<List<FilterData>> {
        return safeApiCall {
            apiService.varietyfilterlist()
        }
    }

    suspend fun varietyhotlist(): NetworkResult<List<MediaItemData>> {
        return safeApiCall {
            apiService.varietyhotlist()
        }
    }

    suspend fun varietylist(): NetworkResult<List<MediaItemData>> {
        return safeApiCall {
            apiService.varietylist()
        }
    }

    suspend fun varietypageList(
        pageNum: String, pageSize: String, area: String, type: String, year: String
    ): NetworkResult<MetaPageData> {
        // A LinkedHashMap keeps the parameters in the order they are put below.
        val req = LinkedHashMap<String, String>().apply {
            put("pageNum", pageNum)
            put("pageSize", pageSize)
            put("area", area)
            put("type", type)
            put("year", year)
        }
        return safeApiCall {
            apiService.varietypageList(req)
        }
    }

    // 视频点赞/点踩
    suspend fun videoLikeOperate(
        vid: String,
        operate: Int
    ): NetworkResult<Any> {
        // Only vid and operate are sent; the meaning of each operate value is defined by
        // LikeOperate and the server.
        val req = LikeOperate(vid = vid, operate = operate)
        return safeApiCall {
            videoService.likeOperate(req)
        }
    }

    suspend fun webSiteUrlDetection(
        url: String
    ): NetworkResult<WebSiteDetectionData> {
        val req = WebsiteRequestData(url)
        return safeApiCall {
            apiService.webSiteUrlDetection(req)
        }
    }

    suspend fun withdraw(amount: Float): NetworkResult<WithdrawResponse> {
        // The amount goes through AmountFormatter first, so the request carries its formatted text
        // rather than a raw Float.
        val params = hashMapOf("withdrawAmt" to AmountFormatter.format(amount))

        val gson = Gson()
        // The same JSON string is logged and then sent, so the log shows exactly the body the
        // server receives.
        val paramsJson = gson.toJson(params)

        WithdrawLogger.instance.log("NetworkRepository.withdraw, param = $paramsJson")

        return safeApiCall {
            val requestBody = RequestBody.create("application/json".toMediaTypeOrNull(), paramsJson)
            apiService.withdraw(requestBody)
        }
    }

    // 单个文件上传
    suspend fun uploadFile(filepath: String): NetworkResult<UploadData> {
        val file = File(filepath)
        val mimeType = getMimeType(file)
        val requestBody = file.asRequestBody(mimeType.toMediaTypeOrNull())
        val filePart = MultipartBody.Part.createFormData("file", file.name, requestBody)
        return safeApiCall {
            apiService.uploadFile(filePart)
        }
    }
    
    companion object {
        /**
         * The lint warning is suppressed because getInstance always passes the application
         * context, never the caller's context.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: NetworkRepository? = null
        
        fun getInstance(context: Context): NetworkRepository {
            return INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building an instance. Only the application context is stored, so the static
                // field never holds an Activity.
                INSTANCE ?: NetworkRepository(context.applicationContext).also { INSTANCE = it }
            }
        }
    }


}
