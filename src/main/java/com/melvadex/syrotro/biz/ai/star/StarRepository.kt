/*
 * Holds one process-wide instance that forwards star requests to NetworkRepository. It also caches
 * the latest successfully fetched StarInfo in a StateFlow. obtain keeps only the application
 * context, so no Activity is held by the singleton. Only fetchStarInfo writes the flow, and a
 * failed fetch leaves the previous value in place.
 */
package com.melvadex.syrotro.biz.ai.star

import android.content.Context
import com.melvadex.syrotro.data.comment.PageData
import com.melvadex.syrotro.data.star.GoldStarBillInfo
import com.melvadex.syrotro.data.star.StarBill
import com.melvadex.syrotro.data.star.StarInfo
import com.melvadex.syrotro.data.star.StarRechargeOrder
import com.melvadex.syrotro.data.star.StarRechargeProduct
import com.melvadex.syrotro.network.NetworkRepository
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 星星相关数据仓库
 */
class StarRepository private constructor(private val appContext: Context) {

    companion object {
        @Volatile
        private var INSTANCE: StarRepository? = null

        fun obtain(context: Context): StarRepository {
            // Double-checked locking on the volatile field ensures concurrent first calls create
            // only one instance.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: StarRepository(context.applicationContext).also {
                    INSTANCE = it
                }
            }
        }
    }

    /**
     * Obtained once when the repository is constructed and shared by every call below.
     */
    private val networkRepository = NetworkRepository.getInstance(appContext)
    
    /**
     * 创建充值订单
     * @param productId 产品 ID
     * @return 订单创建结果
     */
    suspend fun createRechargeOrder(
        productId: String,
    ): NetworkResult<StarRechargeOrder> {
        return networkRepository.createRechargeOrder(productId)
    }

    /**
     * Starts as null, so collectors see null until the first successful fetch.
     */
    private val _starInfo = MutableStateFlow<StarInfo?>(null)

    suspend fun goldExchangeStar(amount: Int, timestamp: Long): NetworkResult<GoldStarBillInfo> = networkRepository.goldExchangeStar(amount, timestamp)
    suspend fun getStarPageList(
      pageIndex: Int,
    pageSize: Int,
        transTypes: List<String>
    ): NetworkResult<PageData<StarBill>> = networkRepository.getStarPageList(pageIndex, pageSize, transTypes)
    suspend fun getStarRechargeProducts(productType: String): NetworkResult<List<StarRechargeProduct>> = networkRepository.getStarRechargeProducts(productType)

    /**
     * 对外暴露的StateFlow，供UI订阅变化
     */
    val starInfo: StateFlow<StarInfo?> = _starInfo.asStateFlow()

    /**
     * 从网络拉取最新星星信息，并更新内存缓存和StateFlow。
     * @return NetworkResult 包装的 StarInfo
     */
    suspend fun fetchStarInfo(): NetworkResult<StarInfo> {
        val resp = networkRepository.getStarInfo()
        if (resp is NetworkResult.Success) {
            // Only a Success updates the cache; errors leave the old value visible to subscribers.
            _starInfo.value = resp.data
        }
        // The raw response is returned either way, so callers can still handle errors themselves.
        return resp
    }
}
