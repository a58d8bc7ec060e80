package com.melvadex.syrotro.network

import android.annotation.SuppressLint
import com.melvadex.syrotro.data.ActivityInfoData
import com.melvadex.syrotro.data.BaseResponse
import com.melvadex.syrotro.data.FilterData
import com.melvadex.syrotro.data.HistoryListData
import com.melvadex.syrotro.data.HomeListData
import com.melvadex.syrotro.data.IsNeedReport
import com.melvadex.syrotro.data.LastLoginData
import com.melvadex.syrotro.data.LoginData
import com.melvadex.syrotro.data.MetaPageData
import com.melvadex.syrotro.data.star.ExchangeStarReq
import com.melvadex.syrotro.data.star.GoldStarBillInfo

class NetworkRepository {
    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: NetworkRepository? = null
    }

    private val apiService: ApiService = ApiClient.apiService

    private val videoService: VideoService = ApiClient.videoService
    private val historyService: HistoryService = ApiClient.historyService

    suspend fun goldExchangeStar(amt: Int, timestamp: Long): NetworkResult<GoldStarBillInfo> {
        val request = ExchangeStarReq(amt, timestamp)
        return safeApiCall { apiService.goldExchangeStar(request) }
    }

    suspend fun guessfilterlist(): NetworkResult<List<FilterData>> {
        return safeApiCall { apiService.guessfilterlist() }
    }

    suspend fun guesspageList(
        pageNum: String,
        pageSize: String,
        area: String,
        type: String,
        year: String
    ): NetworkResult<MetaPageData> {
        // The map keys are the request field names the server reads, so renaming them changes the
        // request.
        val options = mutableMapOf<String, String>().apply {
            put("pageNum", pageNum)
            put("pageSize", pageSize)
            put("area", area)
            put("type", type)
            put("year", year)
        }
        return safeApiCall { apiService.guesspageList(options) }
    }

    suspend fun historyPageQuery(
        title: String?,
        bizType: String,
        pageNum: Int,
        pageSize: Int
    ): NetworkResult<HistoryListData> {
        // The paging values are sent as strings, so 1 and 20 go out as "1" and "20".
        return safeApiCall { historyService.historyPageQuery(title,bizType,pageNum.toString(),pageSize.toString()) }
    }

    suspend fun homelist(): NetworkResult<List<HomeListData>> {
        return safeApiCall { apiService.homelist() }
    }

    suspend fun isNeedReport(): NetworkResult<Boolean> {
        return safeApiCall { apiService.isNeedReport() }
    }

    suspend fun isNeedRewardReport(): NetworkResult<IsNeedReport> {
        // This goes to videoService rather than apiService and returns an IsNeedReport object, not
        // a plain Boolean like isNeedReport().
        return safeApiCall { videoService.isNeedReport() }
    }

    suspend fun isWininviteActivity(): NetworkResult<ActivityInfoData> {
        return safeApiCall { apiService.isWininviteActivity() }
    }

    suspend fun judgeVideoActive(vid: String): NetworkResult<Boolean> {
        return safeApiCall { videoService.judgeVideoActive(vid) }
    }

    suspend fun lastLogin(): NetworkResult<LastLoginData> {
        // The login query is sent with an empty option map.
        val options = mutableMapOf<String, String>()
        return safeApiCall { apiService.lastLogin(options) }
    }

    suspend fun loginBySms(phone: String,code: String): NetworkResult<LoginData> {
        val options = mutableMapOf<String, String>().apply {
            put("phoneNumber", phone)
            put("code", code)
        }
        return safeApiCall { apiService.loginBySms(options) }
    }

    /**
     * 安全的API调用包装器
     */
    private suspend fun <T> safeApiCall(apiCall: suspend () -> BaseResponse<T>): NetworkResult<T> {
        return try {
            val response = apiCall()
            // Only a body code of 200 counts as success. Any other code becomes an Error carrying
            // the server's message, even when the HTTP call itself succeeded.
            if (response.code == 200) {
                // A 200 response with null data throws here. The catch below then turns it into an
                // Error, whose message falls back to "未知错误" when the exception has none.
                NetworkResult.Success(response.data!!)
            } else {
                NetworkResult.Error(
                    exception = Exception(response.message),
                    message = response.message
                )
            }
        } catch (e: Exception) {
            // HttpException covers non-2xx HTTP statuses; its message() is prefixed so callers can
            // tell transport failures from server-side codes.
            when (e) {
                is retrofit2.HttpException -> {
                    NetworkResult.Error(
                        exception = e,
                        message = "网络错误: ${e.message()}"
                    )
                }
                else -> {
                    NetworkResult.Error(
                        exception = e,
                        message = e.message ?: "未知错误"
                    )
                }
            }
        }
    }

}
