/*
 * Exposes star-bean account operations as cold flows that emit Loading and then the repository's
 * result each time they are collected. init must run before any flow is collected or starInfo is
 * read, because it sets the lateinit repository that every member uses. starInfo reads the
 * repository's state flow directly. refreshStarInfo collects fetchStarInfo in viewModelScope and
 * discards what it emits. A successful gold exchange starts such a refresh before emitting its own
 * result.
 */
package com.melvadex.syrotro.biz.ai.star

import android.content.Context

import androidx.lifecycle.viewModelScope

import com.melvadex.syrotro.base.BaseViewModel
import com.melvadex.syrotro.data.comment.PageData
import com.melvadex.syrotro.data.star.GoldStarBillInfo
import com.melvadex.syrotro.data.star.StarBill
import com.melvadex.syrotro.data.star.StarInfo
import com.melvadex.syrotro.data.star.StarRechargeOrder
import com.melvadex.syrotro.data.star.StarRechargeProduct
import com.melvadex.syrotro.network.NetworkResult

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow

/**
 * 星豆 ViewModel
 */
class StarViewModel : BaseViewModel() {

    lateinit var starRepository: StarRepository

    override fun init(context: Context) {
        super.init(context)
        starRepository = StarRepository.obtain(context)
    }

    /**
     * 获取我的星豆信息
     */
    fun fetchStarInfo(): Flow<NetworkResult<StarInfo>> = flow {
        emit(NetworkResult.Loading)
        emit(starRepository.fetchStarInfo())
    }

    /**
     * 星豆信息的 StateFlow
     */
    val starInfo: StateFlow<StarInfo?>
        get() = starRepository.starInfo

    /**
     * 刷新星豆信息
     */
    fun refreshStarInfo() {
        // Each call starts a new coroutine, which is cancelled when the view model is cleared.
        viewModelScope.launch {
            // 结果在此不做处理
            fetchStarInfo().collect { }
        }
    }

    /**
     * 创建星豆充值订单
     * @param productCode 商品编码
     */
    fun createRechargeOrder(productCode: String): Flow<NetworkResult<StarRechargeOrder>> = flow {
        emit(NetworkResult.Loading)
        emit(starRepository.createRechargeOrder(productCode))
    }

    /**
     * 获取星豆充值产品列表
     * @param productType 产品类型，非空时按该类型过滤结果
     */
    fun getStarRechargeProducts(productType: String? = null): Flow<NetworkResult<List<StarRechargeProduct>>> = flow {
        emit(NetworkResult.Loading)
        // A null type is sent to the repository as an empty string. Only a non-null type filters
        // the list here: for type "A", only products whose productType is "A" are kept.
        val result = starRepository.getStarRechargeProducts(productType ?: "")
        if (result is NetworkResult.Success) {
            val products = if (productType != null) {
                result.data.filter { it.productType == productType }
            } else {
                result.data
            }
            emit(NetworkResult.Success(products))
        } else {
            // Non-success results pass through unchanged.
            emit(result)
        }
    }

    /**
     * 金币转星豆
     * @param starPoints 星豆点数
     */
    fun goldExchangeStar(starPoints: Int): Flow<NetworkResult<GoldStarBillInfo>> = flow {
        emit(NetworkResult.Loading)
        // The current time in milliseconds is sent with the request as originTimestamp.
        val originTimestamp = System.currentTimeMillis()
        val result = starRepository.goldExchangeStar(starPoints, originTimestamp)
        if (result is NetworkResult.Success) {
            // The refresh runs in its own coroutine, so the result below is emitted without
            // waiting for it to finish.
            refreshStarInfo()
        }
        emit(result)
    }

    /**
     * 获取星豆账单分页列表
     * @param pageNum 当前页码
     * @param pageSize 每页大小
     * @param typeList 账单类型列表
     */
    fun getStarPageList(
        pageNum: Int,
        pageSize: Int,
        typeList: List<String>
    ): Flow<NetworkResult<PageData<StarBill>>> = flow {
        emit(NetworkResult.Loading)
        emit(starRepository.getStarPageList(pageNum, pageSize, typeList))
    }
}
