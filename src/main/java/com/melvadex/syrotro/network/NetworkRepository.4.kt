package com.melvadex.syrotro.network

import android.annotation.SuppressLint
import android.content.Context
import app.bitmap.BitmapCreatorParam
import com.google.gson.Gson
import com.syrotro.utils.DeviceInfoUtils
import com.syrotro.utils.PrefKeys
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.biz.pay.CashierLogger
import com.melvadex.syrotro.biz.pay.CreateOrderRequest
import com.melvadex.syrotro.biz.pay.CreateOrderResponse
import com.melvadex.syrotro.common.datareport.ReportEvent
import com.melvadex.syrotro.data.AiSessionData
import com.melvadex.syrotro.data.BaseResponse
import com.melvadex.syrotro.data.ai.ImageGenerateResult
import com.melvadex.syrotro.data.ai.VideoGenerateRequest
import com.melvadex.syrotro.data.ai.VideoGenerateResult
import com.melvadex.syrotro.data.star.StarRechargeOrder
import com.melvadex.syrotro.data.star.StarRechargeReq
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * 网络请求仓库
 * 提供统一的网络请求接口，内置错误处理
 */
class NetworkRepository private constructor(private val context: Context) {

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: NetworkRepository? = null

        fun getInstance(context: Context): NetworkRepository {
            return INSTANCE ?: synchronized(this) {
                // The application context is stored so the singleton does not hold an Activity,
                // which is why the static-leak lint is suppressed. The second null check inside
                // the lock makes concurrent callers share one instance.
                INSTANCE ?: NetworkRepository(context.applicationContext).also { INSTANCE = it }
            }
        }
    }

    private val apiService: ApiService = RetrofitClient.createApiService()

    private val aiService: AiApiService = RetrofitClient.createAiApiService()
    private val historyService: HistoryService = RetrofitClient.createHistoryService()

    /**
     * 安全的API调用
     * 包含异常处理和响应解析
     */
    private suspend fun <T> safeApiCall(apiCall: suspend () -> BaseResponse<T>): NetworkResult<T> {
        // Server-side failures keep their code through ApiException. Other exceptions become an
        // Error without a code.
        return try {
            val response = retryIO {
                apiCall()
            }
            when {
                // An unsuccessful response falls back to a generic message only when msg is null.
                response.isSuccess() -> NetworkResult.Success(response.data)
                else -> NetworkResult.Error(response.msg ?: "请求失败", response.code)
            }
        } catch (e: ApiException) {
            NetworkResult.Error(e.message ?: "请求失败", e.code)
        } catch (e: Exception) {
            NetworkResult.Error(e.message ?: "网络请求异常")
        }
    }
    suspend fun createImageGenerate(params: BitmapCreatorParam): NetworkResult<ImageGenerateResult>{
        return safeApiCall {
            val map = mutableMapOf<String, Any?>(
                "sessionId" to params.sessionId,
                "prompt" to params.prompt,
                "imageUrls" to params.imageUrls?.toTypedArray(),
                "model" to params.model,
                "resolution" to params.resolution,
                "aspectRatio" to params.aspectRatio,
                "imageCount" to params.imageCount.toString(),
                "deviceId" to DeviceInfoUtils.getDeviceId(context),
            )
            // Gson without serializeNulls drops map entries whose value is null, so fields that
            // are not set are left out of the request.
            val json = Gson().toJson(map)
            aiService.createImageGenerate(RequestBody.create("application/json".toMediaTypeOrNull(), json))
        }
    }

    /**
     * 创建订单
     */
    suspend fun createOrder(orderRequest: CreateOrderRequest): NetworkResult<CreateOrderResponse> {
        // hashMapOf<String, Any> takes only non-null values, so every order field must be set.
        val map: HashMap<String, Any> = hashMapOf(
            "userId" to orderRequest.userId,
            "productId" to orderRequest.productId,
            "quantity" to orderRequest.quantity,
            "sourceType" to orderRequest.sourceType,
            "remark" to orderRequest.remark,
            "expireMinutes" to orderRequest.expireMinutes,
            "addressId" to orderRequest.addressId,
        )
        val json = Gson().toJson(map)
        CashierLogger.logError("NetworkRepository.createOrder, param = $json")
        return safeApiCall {
            apiService.createOrder(RequestBody.create("application/json".toMediaTypeOrNull(), json))
        }
    }

    /**
     * 创建兑星订单
     */
    suspend fun createRechargeOrder(productCode: String): NetworkResult<StarRechargeOrder> {
        val req = StarRechargeReq(
            productCode = productCode
        )
        return safeApiCall {
            apiService.createRechargeOrder(req)
        }
    }

    suspend fun createSession(
        title: String,
        pinned: Boolean,
        sessionType: Int,
    ): NetworkResult<AiSessionData> {
        val map = mutableMapOf<String, Any?>(
            "title" to title,
            "pinned" to pinned,
            "sessionType" to sessionType,
        )
        val json = Gson().toJson(map)
        return safeApiCall {
            aiService.createSession(RequestBody.create("application/json".toMediaTypeOrNull(), json))
        }
    }

    suspend fun createVideoGenerate(
        prompt: String,
        sessionId: String? = null,
        imageUrls: List<String>? = null,
        model: String? = null,
        quality: String? = null,
        needAudio: Boolean,
        aspectRatio: String? = null,
        duration: Int? = null,
    ): NetworkResult<VideoGenerateResult> {
        // A non-null imageUrls must hold at least two entries, because get(1) throws otherwise.
        // This runs before safeApiCall, so that exception reaches the caller instead of becoming
        // an Error.
        val request = VideoGenerateRequest(
            prompt = prompt,
            sessionId = sessionId,
            firstFrameUrl = imageUrls?.get(0),
            lastFrameUrl = imageUrls?.get(1),
            model = model,
            resolution = quality,
            enableAi = if (needAudio) "true" else "false",
            aspectRatio = aspectRatio,
            duration = duration
        )
        return safeApiCall {
            aiService.createVideoGenerate(request)
        }
    }

    suspend fun csfeedback(
        feedbackType: String,
        feedbackContent: String,
        orderNo: String,
        url: String,
    ): NetworkResult<String> {
        val params = mutableMapOf<String, String>()
        params["feedbackType"] = feedbackType
        params["feedbackContent"] = feedbackContent
        params["orderNo"] = orderNo
        params["url"] = url
        // If the device id key is missing, the empty default is sent. This id comes from MMKV,
        // while createImageGenerate reads it from DeviceInfoUtils.
        params["deviceId"] =
            MMKV.defaultMMKV().getString(PrefKeys.getDeviceIdKey(), "")
                .toString()
        return safeApiCall({
            apiService.csfeedback(params)
        })
    }

    /**
     * Each event is sent as {"event": ..., "data": {...}}. An empty list posts "[]".
     */
    suspend fun dataReport(list: List<ReportEvent>): NetworkResult<Any> {
        val jsonArray = JSONArray()
        for (event in list) {
            val jsonObject = JSONObject()
            jsonObject.put("event", event.event)
            jsonObject.put("data", JSONObject(event.data))
            jsonArray.put(jsonObject)
        }
        val jsonString = jsonArray.toString()
        return safeApiCall({
            apiService.dataReport(RequestBody.create("application/json".toMediaTypeOrNull(), jsonString))
        })
    }

    suspend fun delAllHistory(): NetworkResult<Any> {
        return safeApiCall({
            historyService.delAllHistory()
        })
    }

    suspend fun delTypeAllHistory(ByzType: String): NetworkResult<Any> {
        return safeApiCall({
            historyService.delTypeAllHistory(ByzType)
        })
    }
}
