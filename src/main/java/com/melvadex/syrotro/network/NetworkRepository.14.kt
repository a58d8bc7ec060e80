package com.melvadex.syrotro.network

import android.annotation.SuppressLint
import app.analytics.DebugLogger
import com.melvadex.syrotro.biz.account.BindState
import com.melvadex.syrotro.biz.pay.CashierLogger
import com.melvadex.syrotro.biz.pay.OrderDetail
import com.melvadex.syrotro.data.sync.DailySyncRequest
import com.melvadex.syrotro.data.video.ReportPlay

/**
 * Each call is wrapped in safeApiCall so callers receive a NetworkResult; these functions add no
 * retry or caching of their own.
 */
class NetworkRepository(
    private val apiService: ApiService,
    private val videoService: VideoService
) {

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: NetworkRepository? = null

    }


    /**
     * 退出登录
     */
    suspend fun outLogin(): NetworkResult<String> {
        // The map is sent with no entries, because the endpoint still takes a map parameter.
        val map: MutableMap<String, String> = LinkedHashMap()
        return safeApiCall {
            apiService.outLogin(map)
        }
    }

    suspend fun outPhone( code:String): NetworkResult<String> {
        val map: MutableMap<String, String> = LinkedHashMap()
        // "code" is the only field sent, and it is passed as given, with no trimming or
        // empty-string check.
        map["code"] = code
        return safeApiCall {
            apiService.outPhone(map)
        }
    }

    suspend fun outcode()=safeApiCall {
        apiService.outcode()
    }

    /**
     * 上传播放进度
     */
    suspend fun postPlayTime(body: ReportPlay) = safeApiCall {
        videoService.postPlayTime(body)
    }

    /** 拉取收藏状态 */
    suspend fun pullFavorites(sinceVersion: Long) = safeApiCall {
        apiService.pullFavorites(sinceVersion)
    }

    /** 提交每日收藏同步请求 */
    suspend fun pushDailyFavorites(request: DailySyncRequest) = safeApiCall {
        apiService.pushDailyFavorites(request)
    }
    // ── 商城 ─────────────────────────────────────────────────────────────────────────────────────

    ///查询所有商品类目
    suspend fun queryAllProductCategories()= safeApiCall {
        apiService.queryAllProductCategories()
    }

    suspend fun queryBindState(): NetworkResult<BindState> {
        DebugLogger.debug("NetworkRepository.queryBindState")
        return safeApiCall {
            apiService.queryBindState()
        }
    }

    ///查询用户金币值
    suspend fun queryCoin()  = safeApiCall {
        apiService.queryCoin()
    }
    ///查询用户收益金额
    suspend fun queryIncome()  = safeApiCall {
        apiService.queryIncome()
    }

    suspend fun queryOrder(orderNo: String): NetworkResult<OrderDetail>  {
        // The order number is written to the cashier log before every query, not only when one
        // fails.
        CashierLogger.logError("NetworkRepository.queryOrder, orderNo = $orderNo")
        return safeApiCall {
            apiService.queryOrder(orderNo)
        }
    }
}
