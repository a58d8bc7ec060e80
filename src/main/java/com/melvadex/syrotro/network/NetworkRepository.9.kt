package com.melvadex.syrotro.network

import android.annotation.SuppressLint
import android.content.Context
import com.google.gson.Gson
import com.melvadex.syrotro.data.ActivityInfoData
import com.melvadex.syrotro.data.AiRecommendData
import com.melvadex.syrotro.data.BaseResponse
import com.melvadex.syrotro.data.NewsItem
import com.melvadex.syrotro.data.OrderListData
import com.melvadex.syrotro.data.Product
import com.melvadex.syrotro.data.ServiceAddressList
import com.melvadex.syrotro.data.ai.VideoGenerateResult
import com.melvadex.syrotro.data.data.NewUserDetail
import com.melvadex.syrotro.data.star.StarInfo
import com.melvadex.syrotro.data.video.ReportReason
import com.melvadex.syrotro.data.video.ReportType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 网络请求Repository
 * 统一封装API调用，处理网络请求和响应
 */
class NetworkRepository private constructor(private val context: Context) {

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: NetworkRepository? = null

        fun getInstance(context: Context): NetworkRepository {
            // Double-checked locking. The second null check inside the lock stops two threads that
            // both saw null from creating two instances. @Volatile makes the published instance
            // visible to other threads.
            return INSTANCE ?: synchronized(this) {
                // Only the application context is kept, so this process-wide instance never holds
                // on to an Activity. That is why the static-field lint warning is suppressed
                // above.
                INSTANCE ?: NetworkRepository(context.applicationContext).also {
                    INSTANCE = it
                }
            }
        }
    }

    /**
     * All three services come from the same RetrofitClient instance, obtained with the same
     * context.
     */
    private val apiService: ApiService = RetrofitClient.getInstance(context).getApiService()

    private val aiService: AiApiService = RetrofitClient.getInstance(context).getAiApiService()

    private val reportService: ReportService = RetrofitClient.getInstance(context).getReportApiService()


    /**
     * 获取新用户详情
     */
    suspend fun getNewUserDetail(): NetworkResult<NewUserDetail> {
        return safeApiCall { apiService.getNewUserDetail() }
    }

    /**
     * 获取新闻列表
     */
    suspend fun getNews(): NetworkResult<List<NewsItem>> {
        return safeApiCall { apiService.getNews() }
    }

    /**
     * 获取订单列表
     */
    suspend fun getOrderList(
        pageNum: Int,
        pageSize: Int,
        productName: String,
        stateList: Array<Int?>
    ): NetworkResult<OrderListData> {
        // Map keys are the JSON field names of the request body. The status filter is sent as
        // "orderStatusList", not under the parameter name.
        val bodyMap: HashMap<String, Any> = hashMapOf("pageNum" to pageNum)
        bodyMap["pageSize"] = pageSize
        bodyMap["productName"] = productName
        bodyMap["orderStatusList"] = stateList.toList()

        // 将参数转换为JSON格式
        val jsonBody = Gson().toJson(bodyMap)
        return safeApiCall {
            // The body is sent as application/json, so the endpoint receives the serialized map
            // rather than form fields.
            val requestBody = jsonBody.toRequestBody("application/json".toMediaTypeOrNull())
            apiService.getOrderList(requestBody)
        }
    }

    /**
     * 获取商品详情
     */
    suspend fun getProductById(id: String): NetworkResult<Product> {
        return safeApiCall { apiService.getProductById(id) }
    }
    /**
     * 获取AI推荐问题
     */
    suspend fun getQuestion(): NetworkResult<AiRecommendData> {
        return safeApiCall { apiService.getQuestion() }
    }

    /**
     * 举报类型列表
     */
    suspend fun getReportTypeList(): NetworkResult<List<ReportType>> {
        return safeApiCall { reportService.getReportTypeList() }
    }

    /**
     * 举报原因列表
     */
    suspend fun getReportReasonList(typeId:Long): NetworkResult<List<ReportReason>> {
        return safeApiCall { reportService.getReportTypeProble(typeId) }
    }

    /**
     * 获取StarInfo信息
     */
    suspend fun getStarInfo(): NetworkResult<StarInfo> {
        return safeApiCall { apiService.getStarInfo() }
    }

    /**
     * 根据配置id，查询当id资源配置
     */
    suspend fun getResourceConfig(configId: String): NetworkResult<ActivityInfoData> {
        return safeApiCall { apiService.configResource(configId) }
    }

    /**
     * 根据agentId获取AI会话
     */
    suspend fun getSession(agentId: String?): NetworkResult<VideoGenerateResult> {
        return safeApiCall { aiService.getSession(agentId) }
    }

    /**
     * 获取服务地址列表
     */
    suspend fun getServiceAddressList():NetworkResult<List<ServiceAddressList>>{
        // The map passed has no entries.
        return safeApiCall { apiService.getAddressList(mutableMapOf<String, String>()) }
    }
}
