/*
 * Exposes product, order, address, coin, resource and withdrawal requests as flows, one per
 * method. Each method wraps a single call on the repository inherited from BaseViewModel in a cold
 * flow. That flow emits NetworkResult.Loading and then whatever NetworkResult the repository call
 * returns. Nothing runs until a collector subscribes, and every new collection repeats the
 * request. The methods share no state of their own and need no call order.
 */
package com.melvadex.syrotro.viewmodel

import com.melvadex.syrotro.base.BaseViewModel
import com.melvadex.syrotro.data.ActivityInfoData
import com.melvadex.syrotro.data.IncomeCoinData
import com.melvadex.syrotro.data.OrderListData
import com.melvadex.syrotro.data.ProductClassifyData
import com.melvadex.syrotro.data.ProductDetailData
import com.melvadex.syrotro.data.ServiceAddressList
import com.melvadex.syrotro.data.StoreCoinData
import com.melvadex.syrotro.data.WithDrawalData
import com.melvadex.syrotro.data.WithDrawalUrlData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ProductListViewModel : BaseViewModel() {

    /**
     * 获取活动信息
     */
    fun getActivityInfo(): Flow<NetworkResult<ActivityInfoData>> = flow {
        // Loading is emitted before the suspending repository call, so a collector sees it while
        // the request is pending. The flow completes after the one result that follows.
        emit(NetworkResult.Loading)
        emit(repository.getActivityInfo())
    }

    /**
     * 获取服务地址列表
     */
    fun getAddressList(): Flow<NetworkResult<List<ServiceAddressList>>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getServiceAddressList())
    }

    /**
     * 获取订单列表
     */
    fun getOrderList(
        pageNo: Int,
        pageSize: Int,
        productName: String,
        orderStatus: Array<Int?>
    ): Flow<NetworkResult<OrderListData>> = flow {
        emit(NetworkResult.Loading)
        // All four arguments pass through unchanged, including the orderStatus array and any null
        // entries in it.
        emit(repository.getOrderList(pageNo, pageSize, productName, orderStatus))
    }

    /**
     * 获取资源配置
     */
    fun getResourceInfo(configId: String): Flow<NetworkResult<ActivityInfoData>> = flow {
        emit(NetworkResult.Loading)
        // Yields the same ActivityInfoData type as getActivityInfo, but the request is keyed by
        // the given configId.
        emit(repository.getResourceConfig(configId))
    }

    /**
     * 获取提现信息
     */
    fun getWithDrawal(): Flow<NetworkResult<WithDrawalData>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getWithDrawal())
    }

    /**
     * 获取提现链接
     */
    fun getWithDrawalUrl(): Flow<NetworkResult<WithDrawalUrlData>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getWithDrawalUrl())
    }

    /**
     * 查询所有商品类目
     */
    fun queryAllProductCategories(): Flow<NetworkResult<List<ProductClassifyData>>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.queryAllProductCategories())
    }

    /**
     * 查询商城币值
     */
    fun queryCoin(): Flow<NetworkResult<StoreCoinData>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.queryCoin())
    }

    /**
     * 查询收益币值
     */
    fun queryIncomeCoin(): Flow<NetworkResult<IncomeCoinData>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.queryIncome())
    }

    /**
     * 查询商品
     */
    fun queryProduct(
        pageNo: Int,
        pageSize: Int,
        categoryId: Int,
        productName: String?
    ): Flow<NetworkResult<ProductDetailData>> = flow {
        emit(NetworkResult.Loading)
        // productName may be null and is forwarded as given; no default or trimming is applied
        // here.
        emit(repository.queryProduct(pageNo, pageSize, categoryId, productName))
    }
}
